/*
 * Builds one text row per item when its view is created, from the items and listener the builder
 * copied in. Each row shows the title, centred vertically, with 16dp padding on every side. Each
 * item gets a dismiss hook to this dialog, so calling item.dismiss() elsewhere also closes it. A
 * tap calls the dialog's listener first, then the item's own action, and then closes the dialog.
 */
package biz.i20.campuzcore.ui.widget.popupmenu

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import biz.i20.campuzcore.ui.widget.picker.PopupMenuItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A menu that slides up from the bottom of the screen: one row for each item, with its icon and
 * title. Tapping a row runs the item's action and closes the menu.
 */
class PopupMenuDialog : BottomSheetDialogFragment() {

    private var items: List<PopupMenuItem> = emptyList()
    private var onItemClick: (PopupMenuItem) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // This is 16dp converted for the display's density, for example 48 px at density 3.0.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, ctx.resources.displayMetrics).toInt()
        val list = LinearLayout(ctx)
        list.orientation = LinearLayout.VERTICAL
        items.forEach { item ->
            item.dismissListener = { dismiss() }
            val row = TextView(ctx)
            row.text = item.title(ctx)
            row.gravity = Gravity.CENTER_VERTICAL
            row.compoundDrawablePadding = padding
            row.setPadding(padding, padding, padding, padding)
            // An icon of 0 means no resource, so the row gets no compound drawable.
            if (item.icon != 0) {
                // This call puts the icon on the left even in right-to-left layouts, whereas the
                // other menus use the start-relative call.
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
            }
            row.setOnClickListener {
                // The dialog-wide listener sees the item before the item's own action runs.
                onItemClick(item)
                item.onClick(item)
                dismiss()
            }
            list.addView(row)
        }
        return list
    }

    class Builder {
        private var items: List<PopupMenuItem> = emptyList()
        private var onItemClick: (PopupMenuItem) -> Unit = {}

        fun items(items: List<PopupMenuItem>) = apply { this.items = items }

        fun onItemClick(onItemClick: (PopupMenuItem) -> Unit) = apply { this.onItemClick = onItemClick }

        /**
         * Each build() returns a new dialog holding the builder's current items and listener.
         */
        fun build(): PopupMenuDialog = PopupMenuDialog().also {
            it.items = items
            it.onItemClick = onItemClick
        }
    }

    companion object {
        fun builder() = Builder()
    }
}
