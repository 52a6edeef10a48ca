/*
 * Click hook that attaches to the points section root of each LoyaltyPointsViewHolder and passes
 * the tapped item to the supplied callback.
 */
package biz.i20.campuzcore.loyalty.points.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class PointsClickListener(
    private val onPointsClick: (LoyaltyPointsItem)->Unit
):ClickEventHook<LoyaltyPointsItem>(){
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        // Any other holder type gets null, so no click is attached to it.
        val recycler = viewHolder as? LoyaltyPointsViewHolder ?: return null
        return recycler.pointsPartViews.root
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<LoyaltyPointsItem>,
        item: LoyaltyPointsItem
    ) {
        onPointsClick(item)

    }
}
