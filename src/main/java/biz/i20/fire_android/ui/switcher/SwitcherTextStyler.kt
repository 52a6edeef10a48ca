/*
 * Sets a TextView's background and text colour on each call, resolving the resources through the
 * view's own context.
 */
package biz.i20.fire_android.ui.switcher

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import biz.i20.fire_android.R.drawable as AppResources
import biz.i20.fire_android.R.color as FireColors
import androidx.core.view.ViewCompat

// Styles a switcher label.
// Selected: no background, switcher text colour.
// Not selected: right-side background, primary text colour.
object SwitcherTextStyler {

    fun applyStyle(tv: TextView, selected: Boolean) {
        val ctx = tv.context
        // Selected passes null, which clears any background left by an earlier unselected call, so
        // the same view can be toggled repeatedly.
        val bg: Drawable? = if (selected) null else {
            ContextCompat.getDrawable(ctx, AppResources.broadcast_switcher_text_bg_right)
        }
        // Colour state lists are applied, so any state-dependent colours these resources define
        // still take effect.
        val color = if (selected) {
            ContextCompat.getColorStateList(ctx, FireColors.broadcast_switcher_color)
        } else {
            ContextCompat.getColorStateList(ctx, FireColors.text_light_primary)
        }
        ViewCompat.setBackground(tv, bg)
        tv.setTextColor(color)
    }
}
