/*
 * Looks up an event row's views once when the holder is built. Every named view is required
 * through !!. tags is a list of TextViews taken from the item view at construction time.
 */
package biz.i20.campuzcore.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import biz.i20.campuzcore.R.id as ViewIds
import com.google.android.flexbox.FlexboxLayout
import ui.viewext.getAllDescendants

/**
 * ViewHolder for an event item
 */
class EventViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val favoriteButton = itemView.findViewById<CheckBox>(ViewIds.favorite_button)!!
    val termsAndTracks = itemView.findViewById<FlexboxLayout>(ViewIds.terms_and_tracks)!!
    /**
     * The explicit TextView type lets findViewById infer its type argument.
     */
    val place: TextView = itemView.findViewById(ViewIds.place)!!
    val badge: ImageView = itemView.findViewById(ViewIds.badge)!!
    val time: TextView = itemView.findViewById(ViewIds.time)!!
    val title: TextView = itemView.findViewById(ViewIds.title)!!
    val comment: TextView = itemView.findViewById(ViewIds.comment)!!
    val scheduleContainer: LinearLayout = itemView.findViewById(ViewIds.schedule_container)!!
    val timeLeft: TextView = itemView.findViewById(ViewIds.time_left)!!
    val timeBefore: TextView = itemView.findViewById(ViewIds.time_before)!!
    val participationStatus: TextView = itemView.findViewById(ViewIds.participation_status)!!
    /**
     * The filter picks views by type, not by id, so this list is not limited to tag labels. It is
     * built only once, so TextViews added later, for example into termsAndTracks, never appear in
     * it. It is empty when itemView is not a ViewGroup.
     */
    val tags = (itemView as? ViewGroup)?.getAllDescendants()?.filterIsInstance<TextView>()
        .orEmpty()
}
