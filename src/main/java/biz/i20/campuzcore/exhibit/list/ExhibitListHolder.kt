/*
 * View holder for one exhibit row. It looks up the tag container, title and place views once at
 * construction, and exposes the favorite checkbox as the view it provides.
 */
package biz.i20.campuzcore.exhibit.list

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.list.ViewProvider
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout

class ExhibitListHolder(root: View) : BaseViewHolder(root), ViewProvider {

    /**
     * This is looked up again on every read, unlike the fields below, which are fixed when the
     * holder is built.
     */
    override val view: View get() =
        root.findViewById<CheckBox>(ViewIds.favorite_btn)

    internal val termsAndTracks: FlexboxLayout = root.findViewById(ViewIds.terms_and_tracks)
    internal val titleView: TextView = root.findViewById(ViewIds.title)
    internal val placeView: TextView = root.findViewById(ViewIds.place)

}
