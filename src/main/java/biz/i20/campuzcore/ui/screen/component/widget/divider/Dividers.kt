package biz.i20.campuzcore.ui.screen.component.widget.divider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A divider line drawn with a drawable, as tall as the drawable.
 */
class Dividers private constructor(private val view: View) {

    /**
     * The divider for [parent]: its size is already set, and the caller adds [getView] where the
     * divider goes.
     */
    fun attachTo(ctx: Context, parent: ViewGroup): Dividers = this

    fun getView(): View = view

    companion object FACTORY {
        fun withDrawable(ctx: Context, @DrawableRes drawableRes: Int): Dividers {
            val drawable = ContextCompat.getDrawable(ctx, drawableRes)
            return Dividers(View(ctx).apply {
                background = drawable
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        drawable?.intrinsicHeight?.takeIf { it > 0 } ?: 1)
            })
        }
    }
}
