/*
 * Holds the outer row's nested recycler. bindAdapter installs the item adapter's FastAdapter with
 * a click listener. A click on a VideoSetItemAdapter builds a named rating action from the set's
 * title and id and dispatches it with the component's activity.
 */
package biz.i20.campuzcore.videoset.list

import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.action.ActionDispatcher
import biz.i20.campuzcore.databinding.VideoSetListBinding
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.videoset.item.VideoSetItemAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

class VideoSetListHolder(
    private val component: BaseComponent,
    binding: VideoSetListBinding
) : BindingViewHolder<Unit, VideoSetListBinding>(binding) {

    init {
        binding.setHolder(this)
        // Not recyclable, so RecyclerView does not reuse this holder, and its nested recycler and
        // adapter, for another position.
        setIsRecyclable(false)
    }

    fun bindAdapter(videoAdapter: ItemAdapter<BindableItem<*, *>>) {
        // If the item adapter has no FastAdapter attached, no listener is set and the recycler
        // receives a null adapter.
        videoAdapter.fastAdapter?.onClickListener = { _, _, item, _ ->
            (item as? VideoSetItemAdapter)?.let { handleItemClick(it) } ?: false
        }
        binding.recycler.adapter = videoAdapter.fastAdapter
    }

    private fun handleItemClick(item: VideoSetItemAdapter): Boolean {
        val action = ActionFactory.shared.namedRatingAction(item.videoSet.title, item.videoSet.id)
        ActionDispatcher.handleAction(component.activity, action)
        return true
    }
}
