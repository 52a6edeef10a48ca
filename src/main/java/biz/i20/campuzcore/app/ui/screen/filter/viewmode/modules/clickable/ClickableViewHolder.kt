/*
 * Holds the row view and its single checkable title view, found by ClickableItem.getViewHolder.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.clickable

import android.view.View
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

class ClickableViewHolder(
    itemView: View,
    val title: CheckedTextView,
) : RecyclerView.ViewHolder(itemView)
