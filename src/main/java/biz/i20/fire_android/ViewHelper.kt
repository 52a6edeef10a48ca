/*
 * Static view helpers: one recolours a TextView's compound drawables around a new left drawable,
 * and one toggles visibility.
 */
package biz.i20.fire_android

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

object ViewHelper {
    // левый drawable заменяется переданным, остальные берутся из TextView
    @JvmStatic
    fun tintCompoundDrawables(tw: TextView, drawable: Drawable?, color: Int) {
        // The array order is left, top, right, bottom, and the passed drawable takes the left
        // slot.
        val drawables = tw.compoundDrawables
        val topDrawable = drawables[1]
        val rightDrawable = drawables[2]
        val bottomDrawable = drawables[3]
        applyTint(tw, drawable, topDrawable, rightDrawable, bottomDrawable, color = color)
    }

    private fun applyTint(
            view: TextView,
            vararg drawables: Drawable?,
            color: Int
    ) {
        // A colour of 0 skips tinting, yet the drawables are still reapplied; SRC_IN fills each
        // drawable's shape with the colour.
        if (color != 0) {
            val filter = PorterDuffColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
            )
            for (drawable: Drawable? in drawables) {
                drawable?.colorFilter = filter
            }
        }
        view.setCompoundDrawablesWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]
        )
    }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // GONE, not INVISIBLE, so a hidden view takes no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
