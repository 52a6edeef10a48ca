/*
 * Watches the scrolling of a list that uses a `SnapHelper` and passes the adapter position of its
 * snap view to the listener. The listener is called only when that position differs from the last
 * one reported. `Behavior` decides whether the check runs on every scroll step or only when
 * scrolling stops.
 */
package biz.i20.campuzcore.ui.widget.snap

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Reports the snapped position of a list when it changes, either while scrolling or once the
 * scroll comes to rest.
 */
class SnapPagerListener(
        private val snapHelper: SnapHelper,
        private val behavior: Behavior,
        private val listener: OnSnapPositionChangeListener
) : RecyclerView.OnScrollListener() {

    enum class Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    /**
     * Starts as `NO_POSITION`, so the first snap view found is always reported.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            notifyIfChanged(recyclerView)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyIfChanged(recyclerView)
        }
    }

    private fun notifyIfChanged(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return
        // There is no snap view while the list has no children, and then nothing is reported.
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        // Many scroll steps over the same item report it only once.
        if (position != snapPosition) {
            snapPosition = position
            listener.onSnapPositionChange(position)
        }
    }
}
