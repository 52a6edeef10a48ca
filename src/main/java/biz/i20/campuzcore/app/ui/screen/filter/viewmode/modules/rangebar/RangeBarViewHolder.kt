/*
 * Holds the row view and the range bar widget found by RangeBarItem.getViewHolder.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.rangebar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.widget.rangebar.ZalveroRangeBar

class RangeBarViewHolder(
    itemView: View,
    val rangeBar: ZalveroRangeBar,
) : RecyclerView.ViewHolder(itemView)
