/*
 * Builds its rows when the view is created, from the title and items set before show. An optional
 * header row comes first, made from the platform's simple list item layout, then one row per item.
 * A tap runs the item's own action, then the dialog's select action, and then closes the sheet.
 * Unlike the two menu sheets, it never sets the items' dismiss hook.
 */
package biz.i20.campuzcore.ui.widget.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet listing items; picking one tells the item and the listener, then closes the sheet.
 */
class ItemPickerDialogFragment : BottomSheetDialogFragment() {

    var title: String? = null
    var items: List<PopupMenuItem> = emptyList()
    private var onMenuItemSelect: (PopupMenuItem) -> Unit = {}

    fun setOnMenuItemSelectAction(action: (PopupMenuItem) -> Unit) {
        onMenuItemSelect = action
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val list = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        title?.let { list.addView(inflater.inflate(android.R.layout.simple_list_item_1, list, false).apply {
            (this as TextView).text = it
            // The header is disabled, so it takes the layout's disabled look and is not treated as
            // a choice.
            isEnabled = false
        }) }
        items.forEach { item ->
            val row = inflater.inflate(android.R.layout.simple_list_item_1, list, false) as TextView
            row.text = item.title(ctx)
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
            // The gap between icon and text equals the start padding that the layout gives the
            // row.
            row.compoundDrawablePadding = row.paddingStart
            row.setOnClickListener {
                item.onClick(item)
                onMenuItemSelect(item)
                dismiss()
            }
            list.addView(row)
        }
        return list
    }
}
