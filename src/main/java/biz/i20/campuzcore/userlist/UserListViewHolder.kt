/*
 * Holds the views of one user row, looked up once so each bind skips the tree search. Highlighting
 * is shown only through the checkbox. checkBox and arrow stay private because UserListItem sets
 * their visibility before this holder exists.
 */
package biz.i20.campuzcore.userlist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.ui.holder.BaseViewHolder

class UserListViewHolder(root: View): BaseViewHolder(root) {

    val portrait: ImageView = root.findViewById(ViewIds.portrait)
    val badges: ViewGroup = root.findViewById<LinearLayout>(ViewIds.badges)
    val titleView: TextView  = root.findViewById(ViewIds.title)
    val professionView: TextView = root.findViewById(ViewIds.profession)
    val topicsView: TextView = root.findViewById(ViewIds.topics)
    private val checkBox: CheckBox = root.findViewById(ViewIds.checkbox)
    private val arrow: ImageView = root.findViewById(ViewIds.arrow)


    override fun highlight(ctx: Context, isHighlighted: Boolean) {
        checkBox.isChecked = isHighlighted
    }
}
