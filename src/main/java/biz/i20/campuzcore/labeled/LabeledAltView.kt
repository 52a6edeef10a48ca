/*
 * A view holder whose inflated layout has two frame containers, one for a label and one for
 * labeled content, into which other alert view holders are placed. The companion factory inflates
 * layout_labeled2 without attaching it to the given group, then looks up both containers by id to
 * build the holder. Every placement and add call forwards to a LabelPlacer that wraps those same
 * two containers.
 */
package biz.i20.campuzcore.labeled

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.campuzcore.view.AlertViewHolder as ViewHolder
import app.ui.base.ViewHolderFactory
class LabeledAltView(
    root: View,
    val labelContainer: ViewGroup,
    val labeledContainer: ViewGroup
) :
    AlertViewHolder(root), LabelTarget {
    companion object FACTORY : ViewHolderFactory<LabeledAltView>() {
        override fun createView(ctx: Context, group: ViewGroup?): View =
            LayoutInflater.from(ctx).inflate(LayoutIds.layout_labeled2, group, false)

        override fun createHolder(v: View): LabeledAltView {
            val label = v.findViewById<FrameLayout>(ViewIds.label_container)
            val labeled = v.findViewById<FrameLayout>(ViewIds.labeled_container)
            return LabeledAltView(v, label, labeled)
        }
    }

    /**
     * This runs during construction, after the constructor properties are set, so the placer wraps
     * the containers the factory found.
     */
    private val delegate = LabelPlacer(labelContainer, labeledContainer)

    fun placeLabel(holder: ViewHolder) = delegate.placeLabel(holder)
    fun placeLabeled(holder: ViewHolder) = delegate.placeLabeled(holder)

    override fun addLabeledView(v: View) {
        delegate.addLabeledView(v)
    }

    override fun addLabelView(v: View) {
        delegate.addLabelView(v)
    }
}
