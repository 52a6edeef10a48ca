/*
 * Holds a title, items and a pick action, and copies them into a new fragment on each build(), so
 * one builder can create several dialogs.
 */
package biz.i20.campuzcore.ui.widget.picker

import androidx.fragment.app.FragmentManager

/**
 * Builds an [ItemPickerDialogFragment] from a title, items and what to do with the picked item.
 */
class ItemPickerDialog {

    private var title: String? = null
    private var items: List<PopupMenuItem> = emptyList()
    private var onItemClick: (PopupMenuItem) -> Unit = {}

    fun setTitle(title: String?) = apply { this.title = title }

    fun setItems(items: List<PopupMenuItem>) = apply { this.items = items }

    fun setOnItemClick(action: (PopupMenuItem) -> Unit) = apply { onItemClick = action }

    fun build(): ItemPickerDialogFragment = ItemPickerDialogFragment().also {
        it.title = title
        it.items = items
        it.setOnMenuItemSelectAction(onItemClick)
    }

    /**
     * Shows the dialog with a null tag and returns the fragment, so the caller can keep it or
     * dismiss it.
     */
    fun show(fragmentManager: FragmentManager) = build().also { it.show(fragmentManager, null) }
}
