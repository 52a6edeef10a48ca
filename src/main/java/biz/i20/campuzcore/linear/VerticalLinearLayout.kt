package biz.i20.campuzcore.linear

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.view.AlertViewHolder
import ui.viewext.addViewArray
import biz.i20.campuzcore.viewholder.ViewHolder
import app.ui.base.ViewHolderFactory
import app.ui.base.BaseController
class VerticalLinearLayout(val linearLayout: LinearLayout) : AlertViewHolder(linearLayout) {
    companion object FACTORY : ViewHolderFactory<VerticalLinearLayout>() {
        override fun createView(ctx: Context, group: ViewGroup?): View =
            LayoutInflater.from(ctx).inflate(
                LayoutIds.layout_linear_vertical,
                group,
                false
            )

        /**
         * Throws ClassCastException unless the inflated root is a LinearLayout.
         */
        override fun createHolder(v: View) = VerticalLinearLayout(v as LinearLayout)
    }

    /**
     * Dividers are drawn only between children, never before the first or after the last.
     */
    init {
        setShowDividers(
            LinearLayout.SHOW_DIVIDER_MIDDLE
        )
    }

    /** The layout itself, as the detail pages build their rows into it. */
    val layout: LinearLayout get() = linearLayout

    /** The layout the row's items are added to (ExhibitScreen's contact and list rows). */
    val container: ViewGroup get() = linearLayout

    /** An empty row is hidden (GONE) and shown again once it has content. */
    fun setVisible(visible: Boolean) {
        linearLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Fills the section with its views, in this order. */
    fun setup(vararg views: View) = addViews(*views)

    /** A section without content is hidden as a whole. */
    fun setContentVisible(visible: Boolean) = setVisible(visible)

    /** The row's title text, from a string resource. */
    fun getLabel(@StringRes labelRes: Int): String = context.getString(labelRes)

    fun addViews(vararg v: View) {
        linearLayout.addViewArray(*v)
    }

    /**
     * Each holder's view is added in argument order.
     */
    fun addItems(vararg v: AlertViewHolder) = addViews(*(v.map { it.itemView }).toTypedArray())
    fun appendViews(vararg v: View) {
        linearLayout.addViewArray(*v)
    }
    fun appendItems(vararg v: AlertViewHolder) = appendViews(*(v.map { it.itemView }).toTypedArray())
    /**
     * Sources whose holder() is null are skipped, so fewer views than arguments may be added.
     */
    fun addComponents(vararg v: BaseController<*>) {
        appendItems(*(v.mapNotNull { it.getView() as? AlertViewHolder }).toTypedArray())
    }

    /**
     * An unknown resource id makes getDrawable throw Resources.NotFoundException.
     */
    fun setDividerResource(resId: Int) {
        setDividerDrawable(ContextCompat.getDrawable(context, resId))
    }

    /**
     * Null removes the divider, so none is drawn even with SHOW_DIVIDER_MIDDLE.
     */
    fun setDividerDrawable(drawable: Drawable?) {
        linearLayout.dividerDrawable = drawable
    }

    fun setShowDividers(showDividers: Int) {
        linearLayout.showDividers = showDividers
    }
}
