/*
 * Creates the item_current_event row for a CurrentEvent and binds its event view model to an
 * EventPresenter that shares the caller's CompositeDisposable.
 */
package biz.i20.campuzcore.currentevent.item

import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ItemCurrentEventBinding
import biz.i20.campuzcore.currentevent.CurrentEventVm
import biz.i20.campuzcore.currentevent.model.CurrentEvent
import biz.i20.fire_android.adapter.ModelAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * currentEvent.currentEvent is force-unwrapped, so construction throws for a CurrentEvent with no
 * attached event.
 */
class EventViewFactory(
    val currentEvent: CurrentEvent,
    private val compositeDisposable: CompositeDisposable
) : ModelAdapter<CurrentEventVm, EventPresenter>(currentEvent.currentEvent!!)  {

    override val layoutRes: Int = LayoutIds.item_current_event

    override fun createViewHolder(binding: ViewDataBinding): EventPresenter {
        return EventPresenter(binding as ItemCurrentEventBinding, compositeDisposable)
    }
}
