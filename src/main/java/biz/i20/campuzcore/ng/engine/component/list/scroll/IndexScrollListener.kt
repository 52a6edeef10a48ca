package biz.i20.campuzcore.ng.engine.component.list.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.list.view.ScrollState

/**
 * Tells the component's parents where the list of screen [screenId] is scrolled to: the first
 * visible row, the content offset, the list's height and its size.
 */
class IndexScrollListener(
    private val component: BaseComponent,
    val screenId: Int,
    private val list: RecyclerView,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        val offset = ScrollState.ContentOffset(
            recyclerView.computeHorizontalScrollOffset(),
            recyclerView.computeVerticalScrollOffset()
        )
        component.bubbleEvent(EventFactory.scrollEvent(position, offset, list.height, recyclerView.adapter?.itemCount ?: 0))
    }
}
