/*
 * Builds a TextView in code for one string. It applies the given styler, or a new BaseTextStyler
 * when none is given.
 */
package biz.i20.campuzcore.ng.engine.component.parts.text

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.TextStyler

/**
 * One line of text, styled by its styler (plain text without one); blank text hides the row.
 */
open class TextRow(
        parent: BaseObjectComponent,
        private val textStyler: TextStyler? = null,
        private val text: String?
) : BaseComponent(parent) {

    /**
     * Null, empty or whitespace-only text counts as no content.
     */
    override fun hasContent() = !text.isNullOrBlank()

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View =
            TextView(ctx).apply {
                (textStyler ?: BaseTextStyler()).applyStyle(this)
                // Qualified because inside apply a bare text would mean the TextView's own
                // property.
                text = this@TextRow.text
                // Records the new view as this component's root.
                root = this
            }
}
