package biz.i20.campuzcore.features.content.components.parts.partials

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.GenericItem
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.listeners.EventHook

/**
 * The view a [ListPart] builds: its root and the recycler that shows the items. The given adapters
 * and event hooks are put on the recycler; with no adapters the recycler keeps the adapter it has.
 */
open class BaseListHolder(
    val root: View,
    val recyclerView: RecyclerView,
    adapters: List<IAdapter<out GenericItem>>,
    eventHooks: List<EventHook<out GenericItem>>
) {

    init {
        if (adapters.isNotEmpty()) {
            val fastAdapter = FastAdapter.with<GenericItem>(adapters)
            fastAdapter.addEventHooks(eventHooks)
            recyclerView.adapter = fastAdapter
        }
    }

    companion object {
        /**
         * A vertical recycler as wide as its parent and as high as its items, for lists that sit
         * inside a scrolling screen.
         */
        fun createRecycler(ctx: Context): RecyclerView {
            return RecyclerView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
                isNestedScrollingEnabled = false
            }
        }
    }
}
