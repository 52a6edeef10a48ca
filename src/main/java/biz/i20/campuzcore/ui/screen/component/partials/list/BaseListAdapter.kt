package biz.i20.campuzcore.ui.screen.component.partials.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.features.content.components.parts.partials.BaseListHolder
import com.mikepenz.fastadapter.GenericItem
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.listeners.EventHook

/**
 * A list holder whose subclass fills its item adapters itself (see MediaListAdapter).
 */
open class BaseListAdapter(
    root: View,
    recyclerView: RecyclerView,
    adapters: List<IAdapter<out GenericItem>>,
    eventHooks: List<EventHook<out GenericItem>>
) : BaseListHolder(root, recyclerView, adapters, eventHooks)
