/*
 * Gives a TextView the default dark primary color, 14sp text and padding; it is open so other
 * stylers can build on it.
 */
package biz.i20.campuzcore.ui.list.component.partials.text.styler

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.view.dpToPx
import biz.i20.campuzcore.R.color as ColorRes
open class BaseTextStyler : TextStyler() {
    override fun applyStyle(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(tv.context, ColorRes.text_dark_primary))
        tv.textSize = 14F
        // 16dp on the left and right, 8dp on the top and bottom.
        tv.setPadding(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 8.dpToPx())
    }
}
