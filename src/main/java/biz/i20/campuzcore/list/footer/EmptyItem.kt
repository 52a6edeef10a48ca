/*
 * The loading counterpart of the empty row: a padded frame that centres an indeterminate progress
 * spinner, built in code rather than from a layout.
 */
package biz.i20.campuzcore.list.footer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * The row of a list that is still empty while its first page loads.
 */
class EmptyItem : BindableItem<Unit, EmptyItem.Holder>(Unit) {

    /**
     * Derived from the class name, so every loading row shares one view type.
     */
    override val type: Int get() = javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    override fun createView(ctx: Context, parent: ViewGroup?): View = FrameLayout(ctx).apply {
        // Raw pixels, 32 above and below, so the gap around the spinner shrinks on denser screens.
        setPadding(0, 32, 0, 32)
        addView(
            ProgressBar(ctx).apply { isIndeterminate = true },
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    override fun createViewHolder(v: View): Holder = Holder(v)

    /**
     * All instances are equal and share one hash, so swapping one loading row for another isn't
     * seen as a change.
     */
    override fun equals(other: Any?): Boolean = other is EmptyItem

    override fun hashCode(): Int = javaClass.hashCode()

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
