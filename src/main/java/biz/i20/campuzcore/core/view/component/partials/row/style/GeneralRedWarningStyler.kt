package biz.i20.campuzcore.core.view.component.partials.row.style

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler

/**
 * Centred red text for warnings such as a vote status.
 */
class GeneralRedWarningStyler : BaseTextStyler() {
    override fun applyStyle(tv: TextView) {
        super.applyStyle(tv)
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.RED)
    }
}
