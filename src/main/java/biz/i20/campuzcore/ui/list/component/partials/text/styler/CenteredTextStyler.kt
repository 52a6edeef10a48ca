/*
 * Centers text on both axes in the saas_red color at 14sp. It does not extend BaseTextStyler, so
 * it sets its own padding: 8dp on every side.
 */
package biz.i20.campuzcore.ui.list.component.partials.text.styler

import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.view.dpToPx
import biz.i20.campuzcore.R.color as ColorRes
class CenteredTextStyler : TextStyler() {
    override fun applyStyle(tv: TextView) {
        tv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        tv.setTextColor(ContextCompat.getColor(tv.context, ColorRes.saas_red))
        tv.textSize = 14F
        val tvPadding = 8.dpToPx()
        tv.setPadding(tvPadding, tvPadding, tvPadding, tvPadding)
    }
}
