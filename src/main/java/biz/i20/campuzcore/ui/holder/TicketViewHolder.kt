/*
 * Holds a ticket row's status, number, cost, title and date-time labels as MaterialTextViews. Each
 * is required through !! when the holder is built.
 */
package biz.i20.campuzcore.ui.holder

import android.view.View
import biz.i20.campuzcore.R.id as ViewIds
import com.google.android.material.textview.MaterialTextView

class TicketViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val status: MaterialTextView = itemView.findViewById(ViewIds.status)!!
    val ticketNum: MaterialTextView = itemView.findViewById(ViewIds.ticket_num)!!
    val cost: MaterialTextView = itemView.findViewById(ViewIds.cost)!!
    val title: MaterialTextView = itemView.findViewById(ViewIds.title)!!
    /**
     * Like the others, this throws during construction if the layout has no view with this id.
     */
    val dateTime: MaterialTextView = itemView.findViewById(ViewIds.date_time)!!
}
