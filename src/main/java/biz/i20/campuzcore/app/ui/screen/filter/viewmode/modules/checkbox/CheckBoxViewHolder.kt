/*
 * Holds the row view plus its checkbox and expand arrow, which CheckBoxItem.getViewHolder finds
 * once.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkbox

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class CheckBoxViewHolder(
    itemView: View,
    val checkBox: CheckBox,
    val imageView: ImageView,
) : RecyclerView.ViewHolder(itemView)
