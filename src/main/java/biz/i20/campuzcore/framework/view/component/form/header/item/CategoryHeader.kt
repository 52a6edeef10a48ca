/*
 * Builds the header as a padded TextView that holds the title. The style is not applied on
 * creation; a caller sets it through Holder.setStyle after createHolder.
 */
package biz.i20.campuzcore.framework.view.component.form.header.item

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.framework.view.component.form.FormField
import biz.i20.campuzcore.framework.view.component.form.FormHolder
import biz.i20.campuzcore.framework.view.component.form.header.style.HeaderStyle

/**
 * The title over a group of form rows.
 */
class CategoryHeader(private val title: String) : FormField<CategoryHeader.Holder>() {

    class Holder(val text: TextView) : FormHolder(text) {
        fun setStyle(style: HeaderStyle) = style.apply(text)
    }

    override fun onCreateHolder(ctx: Context, parent: ViewGroup?): Holder {
        val text = TextView(ctx)
        // 16dp in pixels. At density 2.0 that is 32px on the sides and top and 16px below, so the
        // header sits closer to the rows it heads.
        val padding = (16 * ctx.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding / 2)
        text.text = title
        return Holder(text)
    }
}
