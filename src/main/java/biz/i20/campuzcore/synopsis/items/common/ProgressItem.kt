/*
 * Builds the loading row of a RecyclerView list as an indeterminate spinner made in code. It
 * carries no data, so every instance is equal to every other and all of them share one view type.
 */
package biz.i20.campuzcore.synopsis.items.common

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * The row shown while a list loads.
 */
class ProgressItem : BindableItem<Unit, ProgressItem.Holder>(Unit) {

    /**
     * The type comes from the class name, so every ProgressItem asks for the same kind of view,
     * and that value is kept apart from the other item classes.
     */
    override val type: Int get() = javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    override fun createView(ctx: Context, parent: ViewGroup?): View = ProgressBar(ctx).apply { isIndeterminate = true }

    override fun createViewHolder(v: View): Holder = Holder(v)

    override fun equals(other: Any?): Boolean = other is ProgressItem

    override fun hashCode(): Int = javaClass.hashCode()

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
