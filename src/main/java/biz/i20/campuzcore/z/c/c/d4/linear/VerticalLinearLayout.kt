package biz.i20.campuzcore.z.c.c.d4.linear

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.view.AlertViewHolder
import ui.viewext.addViewArray
import biz.i20.campuzcore.z.c.c.d4.viewholder.ViewHolder
import app.ui.base.ViewHolderFactory
import app.ui.base.BaseController as ViewHolderSource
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

    fun addViews(vararg v: View) {
        linearLayout.addViewArray(*v)
    }

    /**
     * Each holder's view is added in argument order.
     */
    fun addItems(vararg v: ViewHolder) = addViews(*(v.map { it.view() }).toTypedArray())
    fun appendViews(vararg v: View) {
        linearLayout.addViewArray(*v)
    }
    fun appendItems(vararg v: ViewHolder) = appendViews(*(v.map { it.view() }).toTypedArray())
    /**
     * Sources whose holder() is null are skipped, so fewer views than arguments may be added.
     */
    fun addComponents(vararg v: ViewHolderSource<*>) {
        appendItems(*(v.mapNotNull { it.holder() }).toTypedArray())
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
