package biz.i20.campuzcore.ng.engine.component.part.text.style

import android.util.TypedValue
import android.widget.TextView
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler

/**
 * The base text style, at the given size in sp.
 */
class TextStyler(private val textSize: Float = 14F) : BaseTextStyler() {

    override fun applyStyle(tv: TextView) {
        super.applyStyle(tv)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    fun style(tv: TextView) = applyStyle(tv)
}
