/*
 * Shows a group header. The factory inflates the layout and looks up the icon, title, checkbox,
 * comment and link views. bind renders a GroupHeaderVm and then hides the whole container when
 * none of the icon, title, comment or link views is visible.
 */
package biz.i20.campuzcore.groupheader

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.AlertViewHolder
import app.view.setTextOrGone
import app.ui.base.ViewHolderFactory

class GroupHeaderViewHolder(
    root: View,
    private val icon: ImageView,
    private val title: TextView,
    val favoriteBtn: CheckBox,
    private val comment: TextView,
    private val link: TextView,
) :
    AlertViewHolder(root) {

    companion object Factory : ViewHolderFactory<GroupHeaderViewHolder>() {

        override fun createView(ctx: Context, parent: ViewGroup?): View {
            return LayoutInflater.from(ctx)
                .inflate(R.layout.partial_group_header, parent, false)
        }

        override fun createHolder(v: View): GroupHeaderViewHolder {

            val icon = v.findViewById<ImageView>(R.id.icon)
            val title = v.findViewById<TextView>(R.id.title)
            val favoriteBtn = v.findViewById<CheckBox>(R.id.favorite_btn)
            val comment = v.findViewById<TextView>(R.id.comment)
            val link = v.findViewById<TextView>(R.id.link)

            return GroupHeaderViewHolder(v, icon, title, favoriteBtn, comment, link)
        }

    }

    fun bind(vm: GroupHeaderVm) {
        // The logo loader runs with this holder's context. A null request hides the icon and skips
        // loading it.
        val logoView = vm.logoLoader(context)
        icon.isVisible = logoView != null

        logoView?.into(icon)
        // Comment and link use setTextOrGone, but the title is only given text here and its
        // visibility is left as it was.
        title.text = vm.title
        comment setTextOrGone vm.comment
        link setTextOrGone vm.link

        containerView.run {
            // The favourite checkbox is not part of this check. For example, with no logo, comment
            // or link but a visible title, the container stays visible.
            val atLeastOneVisible =
                listOf(icon, title, comment, link).any { it.isVisible }
            visibility = if (atLeastOneVisible) View.VISIBLE else View.GONE
        }

    }

}
