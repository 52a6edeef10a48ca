package biz.i20.campuzcore.framework.view.component.form.header.style

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes

/**
 * How a form's category header looks: bold, in the secondary text colour.
 */
class HeaderStyle(private val textSizeSp: Float = 14f) {
    fun apply(view: TextView) {
        view.textSize = textSizeSp
        view.setTypeface(view.typeface, Typeface.BOLD)
        view.setTextColor(ContextCompat.getColor(view.context, ColorRes.text_dark_secondary))
    }
}
