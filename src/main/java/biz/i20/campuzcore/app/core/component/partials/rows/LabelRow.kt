/*
 * Shows one string from the parent component's data store, looked up by a fixed key, in a new
 * TextView. hasContent lets the part be skipped when that string is blank, and createView applies
 * the styler before it sets the text with links.
 */
package biz.i20.campuzcore.app.core.component.partials.rows

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.view.setHtmlWithLinks
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.TextStyler

/**
 * Shows one text value of the parent's entity (HTML allowed, links clickable); hidden when the
 * entity has no such value.
 */
class LabelRow(
        parent: BaseObjectComponent,
        private val key: String,
        private val styler: TextStyler = BaseTextStyler()
) : BaseComponent(parent) {

    /**
     * Read again from the data store on each access, so hasContent and createView both see the
     * current value rather than a copy taken at construction.
     */
    private val value: String get() = dataStore.getString(key)

    override fun hasContent() = value.isNotBlank()

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View =
            TextView(ctx).apply {
                styler.applyStyle(this)
                setHtmlWithLinks(value)
            }
}
