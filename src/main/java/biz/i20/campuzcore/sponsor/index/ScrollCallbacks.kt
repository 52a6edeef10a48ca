package biz.i20.campuzcore.sponsor.index

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.list.view.ScrollState
import biz.i20.campuzcore.ui.widget.observablescrollview.ObservableScrollView

/**
 * Reports each scroll of a component group's scroll view as an "onScrollEvent", so the top bar
 * can fade in its background as the content moves under it. [sourceId] tells the scroll views
 * of different screens apart.
 */
class ScrollCallbacks(
    private val component: BaseComponent,
    private val sourceId: Int,
    private val scrollView: ObservableScrollView
) : ObservableScrollView.ScrollViewCallbacks {

    override fun onScrollChanged(scrollY: Int, oldScrollY: Int) {
        val contentHeight = scrollView.getChildAt(0)?.height ?: 0
        component.bubbleEvent(
            EventFactory.scrollEvent(
                scrollY,
                ScrollState.ContentOffset(0, scrollY),
                scrollView.height,
                contentHeight
            )
        )
    }
}
