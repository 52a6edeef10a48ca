/*
 * A generic single-choice form row. Its TextView shows the selected item's label, or the title
 * while nothing is selected, and a tap opens a picker that lists every item's label. The picked
 * item replaces the selection, the text is redrawn, and then the callback gets the item.
 */
package biz.i20.campuzcore.framework.view.component.form.select

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.framework.view.component.form.FormItem
import biz.i20.campuzcore.ui.widget.picker.ItemPickerDialog
import biz.i20.campuzcore.ui.widget.picker.PopupMenuItem

/**
 * A row that shows the chosen one of [items] (or the title while none is chosen) and, on a tap,
 * offers all of them in a picker dialog.
 */
class SelectField<T>(
    private val component: BaseComponent,
    private val title: String,
    private val items: List<T>,
    private var selected: T?,
    private val labelOf: (T) -> String,
    private val onSelected: (T) -> Unit
) : FormItem() {

    override fun buildView(parent: ViewGroup): View {
        val text = TextView(parent.context)
        // 16dp in pixels. At density 3.0 that is 48px at the sides and 24px above and below.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding / 2, padding, padding / 2)
        text.textSize = 16f
        show(text)
        text.setOnClickListener { pick(text) }
        return text
    }

    private fun show(text: TextView) {
        text.text = selected?.let(labelOf) ?: title
    }

    private fun pick(text: TextView) {
        ItemPickerDialog()
            .setTitle(title)
            .setItems(items.mapIndexed { index, item -> PopupMenuItem(id = index, text = labelOf(item)) })
            .setOnItemClick {
                // Row ids are indexes into items, so the lookup is direct. Picking the item that
                // is already selected still calls onSelected.
                val item = items[it.id]
                selected = item
                show(text)
                onSelected(item)
            }
            .show(component.activity.supportFragmentManager)
    }
}
