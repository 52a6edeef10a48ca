/*
 * A single step that restyles a given TextView.
 */
package biz.i20.campuzcore.ui.list.component.partials.text.styler

import android.widget.TextView

abstract class TextStyler {
    abstract fun applyStyle(tv: TextView)
}
