package biz.i20.campuzcore.labeled

import android.view.View
import biz.i20.campuzcore.view.AlertViewHolder
/**
 * Takes views for two slots: the label, and the view that label describes.
 */
interface LabelTarget {
    fun addLabelView(v: View)
    fun addLabeledView(v: View)

    // Puts a view holder's view into the label or the labeled slot of a target.
    object LabelPlacement {
        fun placeLabel(target: LabelTarget, holder: AlertViewHolder) {
            target.addLabelView(holder.itemView)
        }

        fun placeLabeled(target: LabelTarget, holder: AlertViewHolder) {
            target.addLabeledView(holder.itemView)
        }
    }
}
