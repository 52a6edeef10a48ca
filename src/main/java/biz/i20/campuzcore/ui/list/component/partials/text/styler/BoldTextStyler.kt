/*
 * Starts from the base style, then sets bold text at a configurable size, 16sp by default.
 */
package biz.i20.campuzcore.ui.list.component.partials.text.styler

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

class BoldTextStyler(private val textSize: Float = 16F) : BaseTextStyler() {
    override fun applyStyle(tv: TextView) {
        super.applyStyle(tv)
        // Runs after super, so this size replaces the base 14sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        tv.typeface = Typeface.DEFAULT_BOLD
    }
}
