/*
 * Inflates the header of the broadcast page and fills in the title, schedule and status from a
 * BroadcastItemVm built from the part's dataStore. The status tag gets both a text colour and a
 * background tint taken from that view model.
 */
package biz.i20.campuzcore.translation.info

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.app.core.component.partials.BasePart
import biz.i20.campuzcore.broadcast.item.BroadcastItemVm
import biz.i20.data.database.`object`.wrapper.Broadcast

class TranslationInfoHeader(parentComponent: BaseObjectComponent) :
        BasePart(parentComponent) {

    override fun createView(ctx: Context, inflater: LayoutInflater, frame: ViewGroup?): View {
        val translation = Broadcast(dataStore)
        val view = inflater.inflate(R.layout.view_translation_info_header, frame, false)
        // Assigned before the lookups below, which all search inside root.
        root = view
        val item = BroadcastItemVm.fromEntity(translation, ctx)
        root.findViewById<TextView>(R.id.title).text = item.title
        root.findViewById<TextView>(R.id.time_tag).text = item.schedule
        root.findViewById<TextView>(R.id.status_tag).text = item.status
        root.findViewById<TextView>(R.id.status_tag).setTextColor(item.statusTextColor)

        // ViewCompat applies the tint list on all API levels, so the tag's background takes
        // statusBgColor.
        ViewCompat.setBackgroundTintList(root.findViewById<TextView>(R.id.status_tag), item.statusBgColor)

        return view
    }

}
