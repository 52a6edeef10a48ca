/*
 * Holds the two parts of a loyalty page: the QR card wrapped by LoyaltyQrViewHolder and the points
 * section bound through PointsPartViews, both looked up once when the holder is created.
 */
package biz.i20.campuzcore.loyalty.points.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.account.sections.points.PointsPartViews
import biz.i20.campuzcore.loyalty.list.LoyaltyQrViewHolder

class LoyaltyPointsViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView){
    val loyaltyItemView = LoyaltyQrViewHolder(itemView.findViewById(ViewIds.loyalty_item))

    val pointsPartViews = PointsPartViews.bind(itemView.findViewById(ViewIds.points))
}
