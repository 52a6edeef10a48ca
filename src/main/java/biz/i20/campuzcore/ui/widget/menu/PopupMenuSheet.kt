/*
 * Fills a bottom sheet with one text row per item when its view is created, using the items the
 * builder assigned. Each row shows the item's title with its icon at the start. Each item gets a
 * dismiss hook that closes this sheet, so calling the item's dismiss() elsewhere closes the sheet
 * too. Tapping a row closes the sheet first and then runs the item's action.
 */
package biz.i20.campuzcore.ui.widget.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import biz.i20.campuzcore.ui.widget.picker.PopupMenuItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet listing menu items; tapping one closes the sheet and runs the item.
 */
class PopupMenuSheet : BottomSheetDialogFragment() {

    /**
     * Set only by Builder.build(); with the empty default the sheet shows no rows.
     */
    private var items: List<PopupMenuItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // This is 16dp in pixels, for example 32 px at density 2.0. It is used for all four sides
        // of each row and for the gap between icon and text.
        val padding = (16 * ctx.resources.displayMetrics.density).toInt()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            items.forEach { item ->
                item.dismissListener = { dismiss() }
                addView(TextView(ctx).apply {
                    text = item.title(ctx)
                    setPadding(padding, padding, padding, padding)
                    // An icon of 0 leaves the start drawable empty.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
                    compoundDrawablePadding = padding
                    setOnClickListener {
                        // Dismissal is requested before the action runs.
                        dismiss()
                        item.onClick(item)
                    }
                })
            }
        }
    }

    class Builder {
        private var items: List<PopupMenuItem> = emptyList()

        fun items(items: List<PopupMenuItem>) = apply { this.items = items }

        fun build() = PopupMenuSheet().also { it.items = items }
    }

    companion object {
        fun builder() = Builder()
    }
}
