/*
 * Looks up a meeting row's views once when the holder is built. It mirrors the event row but has a
 * status label and a created-by-you label and no badge. Every named view is required through !!.
 */
package biz.i20.campuzcore.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import biz.i20.campuzcore.R.id as ViewIds
import com.google.android.flexbox.FlexboxLayout
import ui.viewext.getAllDescendants

class MeetingViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val favoriteButton = itemView.findViewById<CheckBox>(ViewIds.favorite_button)!!
    val termsAndTracks = itemView.findViewById<FlexboxLayout>(ViewIds.terms_and_tracks)!!
    val place: TextView = itemView.findViewById(ViewIds.place)!!
    val time: TextView = itemView.findViewById(ViewIds.time)!!
    val title: TextView = itemView.findViewById(ViewIds.title)!!
    val comment: TextView = itemView.findViewById(ViewIds.comment)!!
    val scheduleContainer: LinearLayout = itemView.findViewById(ViewIds.schedule_container)!!
    val timeLeft: TextView = itemView.findViewById(ViewIds.time_left)!!
    val timeBefore: TextView = itemView.findViewById(ViewIds.time_before)!!
    val status: TextView = itemView.findViewById(ViewIds.status)!!
    /**
     * If this id is missing from the layout, construction throws like it does for the other views.
     */
    val createdByYouLabel: TextView = itemView.findViewById(ViewIds.you_created_this_meeting)!!
    /**
     * The TextViews are chosen by type, not by id, and the list is taken once at construction.
     * Views added afterwards are absent, and the list is empty if itemView is not a ViewGroup.
     */
    val tags = (itemView as? ViewGroup)?.getAllDescendants()?.filterIsInstance<TextView>()
        .orEmpty()
}
