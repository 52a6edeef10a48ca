/*
 * Shows loyalty items in a RecyclerView that snaps one page at a time, with left and right arrows
 * that dim at the ends. init attaches the snap helper, the FastAdapter with a click hook, and a
 * scroll listener that reports the snapped position to updateArrows. setItems diffs new items into
 * the adapter and hides both arrows when there is at most one page. Taps go out through
 * onItemSelected, which the owner assigns after construction.
 */
package biz.i20.campuzcore.loyalty.points.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.viewholder.ViewHolder
import biz.i20.campuzcore.ui.widget.snap.OnSnapPositionChangeListener
import biz.i20.campuzcore.ui.widget.snap.SnapPagerListener
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil

class LoyaltyPointsPagerHolder(
    root: View,
    private val pager: RecyclerView,
    private val arrowLeft: View,
    private val arrowRight: View
) : ViewHolder(root){
    private val items = ItemAdapter<LoyaltyPointsItem>()

    /**
     * The click hook reads this property at tap time, so assigning it after init still takes
     * effect.
     */
    var onItemSelected:(LoyaltyPointsItem)->Unit = {}

    init {
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(pager)
        val fastAdapter: FastAdapter<LoyaltyPointsItem> = FastAdapter.with(items)
        fastAdapter.addEventHook(
            PointsClickListener { onItemSelected(it) }
        )
        pager.adapter = fastAdapter
        // The snapped position is reported only once scrolling settles to idle.
        pager.addOnScrollListener(
            SnapPagerListener(
                pagerSnapHelper,
                SnapPagerListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE,
                object : OnSnapPositionChangeListener {
                    override fun onSnapPositionChange(position: Int) {
                        updateArrows(position)
                    }
                }
            )
        )
        // The pager starts at page 0, so the left arrow starts dimmed; the right arrow keeps its
        // default alpha until the first snap.
        arrowLeft.alpha = 0.3f
    }

    fun setItems(list:List<LoyaltyPointsVm>){
        val newItems = list.map { LoyaltyPointsItem(it) }
        FastAdapterDiffUtil.set(items,newItems)
        // With zero or one item both arrows are gone, and with two or more both show.
        arrowLeft.setVisibleOrGone(list.size > 1)
        arrowRight.setVisibleOrGone(list.size > 1)
    }

    private fun updateArrows(pageIndex: Int){
        val left = arrowLeft
        val right = arrowRight
        if (pageIndex == 0) {
            left.alpha = 0.3f
        } else {
            left.alpha = 1.0f
        }
        // With 3 items, position 2 dims the right arrow and brightens the left; with one item,
        // position 0 dims both.
        if (pageIndex == items.adapterItems.size - 1) {
            right.alpha = 0.3f
        } else {
            right.alpha = 1.0f
        }
    }

    companion object Factory{
        fun create(
            ctx: Context,
            parent:ViewGroup?
        ): LoyaltyPointsPagerHolder {
            val root = LayoutInflater.from(ctx)
                .inflate(LayoutIds.view_loyalty_points,parent,false)
            // The pager is passed by position, and the layout must contain pager, arrow_left and
            // arrow_right.
            return LoyaltyPointsPagerHolder(
                root,
                root.findViewById(ViewIds.pager),
                arrowLeft = root.findViewById(ViewIds.arrow_left),
                arrowRight = root.findViewById(ViewIds.arrow_right)
            )
        }
    }
}
