package biz.i20.campuzcore.currentevent.item

import biz.i20.campuzcore.currentevent.CurrentEventVm
import biz.i20.campuzcore.databinding.ItemCurrentEventBinding
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.fire_android.adapter.BindingViewHolder
import io.reactivex.disposables.CompositeDisposable

/**
 * The card of the event a broadcast belongs to: the event's name and the place it is held in.
 * The card makes no subscriptions of its own; compositeDisposable is the host's.
 */
class EventPresenter(
    binding: ItemCurrentEventBinding,
    compositeDisposable: CompositeDisposable
) : BindingViewHolder<CurrentEventVm, ItemCurrentEventBinding>(binding) {

    override fun bind(model: CurrentEventVm) = bindEvent(model)

    fun bindEvent(vm: CurrentEventVm) {
        binding.name.text = vm.event.getString("name")
        // The related place when the event has one, else the places the event itself names.
        binding.place.text = vm.place?.getString("name") ?: EventTimeLabel.getPlaceName(vm.event)
    }
}
