/*
 * Holds the row view with its checkable title and colour mark, found by
 * CheckedTextItem.getViewHolder.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkedtext

import android.view.View
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

class CheckedTextViewHolder(
    itemView: View,
    val checkedText: CheckedTextView,
    val colorMark: View,
) : RecyclerView.ViewHolder(itemView)
