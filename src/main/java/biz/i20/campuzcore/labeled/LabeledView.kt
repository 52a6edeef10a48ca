/*
 * A view holder that splits its inflated layout into a label container and a labeled container,
 * and adds other holders' views into either one. The companion factory inflates layout_labeled
 * unattached, finds both frame containers by id, and passes them to the constructor. A LabelPlacer
 * built from those same two containers does the actual adding, and this class's methods only
 * forward to it.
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
class LabeledView(
    root: View,
    val labelContainer: ViewGroup,
    val labeledContainer: ViewGroup
) :
    AlertViewHolder(root), LabelTarget {
    companion object FACTORY : ViewHolderFactory<LabeledView>() {
        override fun createView(ctx: Context, group: ViewGroup?): View =
            LayoutInflater.from(ctx).inflate(LayoutIds.layout_labeled, group, false)

        override fun createHolder(v: View): LabeledView {
            val label = v.findViewById<FrameLayout>(ViewIds.label_container)
            val labeled = v.findViewById<FrameLayout>(ViewIds.labeled_container)
            return LabeledView(v, label, labeled)
        }
    }

    /**
     * This is built from the constructor properties during initialization, so both containers are
     * already assigned.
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
