package biz.i20.campuzcore.ng.engine.component.parts.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.viewholder.ViewHolder
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.EventHook

/**
 * A part shown as a list: [root] holds [list], whose adapter joins [adapters] in order and gets
 * [eventHooks].
 */
open class PartListView(
    root: View,
    val list: RecyclerView,
    adapters: List<ItemAdapter<out BindableItem<*, *>>>,
    eventHooks: List<EventHook<out BindableItem<*, *>>>
) : ViewHolder(root) {
    init {
        @Suppress("UNCHECKED_CAST")
        list.adapter = FastAdapter.with(adapters as List<ItemAdapter<BindableItem<*, *>>>).apply {
            addEventHooks(eventHooks as List<EventHook<BindableItem<*, *>>>)
        }
    }
}
