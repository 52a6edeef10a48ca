/*
 * Shows a list of strings as stacked text views in a vertical layout, adding, updating or dropping
 * items as values change. createView stores the styler and builds the layout. setValues compares
 * new values with the current items and hands the changes to bindItems. Until a holder exists,
 * bindItems returns early, and onBind later binds every stored item.
 */
package biz.i20.campuzcore.ui.list.component.partials.text.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.linear.VerticalLinearLayout
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.view.EventAdapter

class TextListAdapter : EventAdapter<VerticalLinearLayout>(VerticalLinearLayout.FACTORY) {
    private val items = mutableListOf<TextItem>()
    /**
     * Runs on each item's TextView when that item's view is created; the empty default leaves
     * views unstyled until createView replaces it.
     */
    private var styler: (TextView) -> Unit = {}

    // Adds views for the added items and passes the removed items to the layout
    private fun bindItems(addedItems: List<TextItem> = items, removedItems: List<TextItem> = emptyList()) {
        (getHolder() ?: return).apply {
            val ctx = context
            addItems(
                *addedItems.map {
                    it.createStyledView(
                        ctx,
                        this.linearLayout,
                        styler
                    )
                }.toTypedArray()
            )
            addComponents(*removedItems.toTypedArray())
        }
    }

    fun hasContent(): Boolean {
        // False for an empty list and when every item's text is null or blank.
        return items.any { it.hasText() }
    }

    override fun onBind(v: VerticalLinearLayout) {
        super.onBind(v)
        bindItems()
    }

    fun createView(ctx: Context, group: ViewGroup?, styler: (TextView) -> Unit): VerticalLinearLayout {
        // Set before the view is built so that any later binding styles new item views with it.
        this.styler = styler
        return attachView(super.createView(ctx, group))
    }

    /** The holder, created with this styler and attached on first use. */
    fun createHolder(ctx: Context, group: ViewGroup?, styler: (TextView) -> Unit): VerticalLinearLayout =
        getHolder() ?: createView(ctx, group, styler)

    fun setValues(values: List<CharSequence>) {
        val valueCount = values.size
        val currentSize = items.size

        val newItems = (0 until maxOf(valueCount - currentSize, 0)).map {
            TextItem(values[it + currentSize])
        }

        // Example: with 5 items and 2 values, 3 new items are created from no values, the last 3
        // items are removed and the first 2 get the new text; with 3 items and 5 values, items are
        // made from values[3] and values[4] and none are removed.
        val removedItems = items.takeLast(maxOf(currentSize - valueCount, 0))
        items.take(valueCount).forEachIndexed { i, item -> item.setText(values[i]) }
        items += newItems
        items -= removedItems

        bindItems(newItems, removedItems)
    }
}
