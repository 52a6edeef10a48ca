/*
 * List item for one loyalty page: it uses view_loyalty_points_item and, on bind, draws the loyalty
 * QR card and fills the points section with a title and the points amount.
 */
package biz.i20.campuzcore.loyalty.points.model

import android.view.View
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.loyalty.list.LoyaltyQrListItem

class LoyaltyPointsItem(
    model: LoyaltyPointsVm
) : BindableItem<LoyaltyPointsVm,LoyaltyPointsViewHolder>(model){
    override fun getLayoutId(): Int = LayoutIds.view_loyalty_points_item
    override fun createViewHolder(view: View): LoyaltyPointsViewHolder {
        return LoyaltyPointsViewHolder(view)
    }

    override fun bind(holder: LoyaltyPointsViewHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        val ctx = holder.itemView.context
        LoyaltyQrListItem.drawQrCode(ctx,model.listLoyaltyVm,holder.loyaltyItemView)
        val pointsHolder = holder.pointsPartViews
        // Points are already known here, so the progress bar is hidden and the section's views are
        // re-enabled.
        pointsHolder.setLoading(false)
        pointsHolder.scoreSectionTitle.text = ctx.getString(
            StringRes.vin_shassi_slide_item_title,
            model.uniqueCode
        )
        pointsHolder.score.text = ctx.getString(
            StringRes.profile_score_amount,
            model.points
        )
    }

}
