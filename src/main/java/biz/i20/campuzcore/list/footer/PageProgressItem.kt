/*
 * A footer row shown while the next page loads. It has no layout resource (getLayoutId is 0) and
 * no data to bind. createView builds an indeterminate ProgressBar in code.
 */
package biz.i20.campuzcore.list.footer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * The row shown while the next page of a list loads.
 */
class PageProgressItem : BindableItem<Unit, PageProgressItem.Holder>(Unit) {

    /**
     * Derived from the class name, so every progress row shares one view type.
     */
    override val type: Int get() = javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    override fun createView(ctx: Context, parent: ViewGroup?): View = ProgressBar(ctx).apply { isIndeterminate = true }

    override fun createViewHolder(v: View): Holder = Holder(v)

    /**
     * All instances are equal and hash alike, because the row carries no state.
     */
    override fun equals(other: Any?): Boolean = other is PageProgressItem

    override fun hashCode(): Int = javaClass.hashCode()

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
