/*
 * Routes alert view holders into two containers: label views go to labelContainer and labeled
 * views to labeledContainer, through LabelTarget.LabelPlacement.
 */
package biz.i20.campuzcore.labeled

import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.view.AlertViewHolder
class LabelPlacer(private val labelContainer: ViewGroup, private val labeledContainer: ViewGroup) :
    LabelTarget {
    /**
     * Both placement methods pass this placer as the target, so each holder's itemView goes to one
     * of the add methods below.
     */
    fun placeLabel(holder: AlertViewHolder) = LabelTarget.LabelPlacement.placeLabel(this, holder)
    fun placeLabeled(holder: AlertViewHolder) = LabelTarget.LabelPlacement.placeLabeled(this, holder)

    override fun addLabeledView(v: View) {
        labeledContainer.addView(v)
    }

    override fun addLabelView(v: View) {
        labelContainer.addView(v)
    }
}
