/*
 * Holds the rating block's views, inflated from view_rate by factory.create. It shows the average
 * as text and as a read-only star bar, plus the rate count. Taps on the rate button are forwarded
 * to onRateClick, which the owner assigns after creation.
 */
package biz.i20.campuzcore.rating

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.viewholder.ViewHolder
import biz.i20.campuzcore.modules.model.content.stats.Rating
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import app.view.setVisibleOrGone

class RatingViewHolder(
        root: View,
        private val rateBtn: TextView,
        private val stars: MaterialRatingBar,
        private val ratingView: TextView,
        private val ratesAmount: TextView
) : ViewHolder(root) {

    /**
     * The default is a no-op, and it is read at tap time, so reassigning it later takes effect.
     */
    var onRateClick: () -> Unit = {}

    fun setRated(rated: Boolean) {
        rateBtn.setVisibleOrGone(!rated)
    }

    init {
        rateBtn.setOnClickListener {
            onRateClick()
        }
        // Disabled so the stars only display the average; rating goes through the button and
        // dialog.
        stars.isEnabled = false
    }

    fun setRating(rating: Rating) {
        // One decimal place, e.g. 3.47 becomes "3.5"; the default locale may use a comma as the
        // separator.
        ratingView.text = "%.1f".format(rating.average)
        stars.setRating(rating.average)
        ratesAmount.text = getFormattedString(StringRes.rates_amount, rating.count)
    }

    fun setRatingVisible(visible: Boolean) {
        // Hides the entire block, not just the stars.
        root.setVisibleOrGone(visible)
    }

    companion object factory {
        fun create(ctx: Context, group: ViewGroup?): RatingViewHolder {
            // attachToRoot is false, so the caller adds the view to its parent.
            val v = LayoutInflater.from(ctx).inflate(LayoutIds.view_rate, group, false)
            val rateButton: TextView = v.findViewById(ViewIds.rate_btn)
            val stars: MaterialRatingBar = v.findViewById(ViewIds.stars)
            val rating: TextView = v.findViewById(ViewIds.rating)
            val ratesAmouont: TextView = v.findViewById(ViewIds.rates_amount)
            return RatingViewHolder(v, rateButton, stars, rating, ratesAmouont)
        }
    }


}
