package biz.i20.campuzcore.ui.screen.form.partials.fields.userpicker.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.view.setTextOrGone
import app.ui.base.ViewHolderFactory
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.data.database.education.UserProfile

class UserItemView(
    root: View,
    private val avatarView: ImageView,
    private val nameView: TextView,
    private val professionView: TextView,
    private val closeView: View
) : AlertViewHolder(root) {

    /**
     * The default is a no-op, so a click before the owner wires a handler does nothing.
     */
    var onCancel: () -> Unit = {}

    init {
        closeView.setOnClickListener {
            onCancel()
        }
    }

    fun bindUser(user: UserProfile) {
        // The avatar loads through AvatarLoader using this holder's context and goes into
        // avatarView.
        AvatarLoader
                .loadImageUrl(context(), user.imageUrl)
                .into(avatarView)
        nameView.text = user.fullName
        // Uses setTextOrGone, unlike nameView, which is always set.
        professionView.setTextOrGone(user.profession)
    }

    companion object : ViewHolderFactory<UserItemView>() {
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx)
                    .inflate(R.layout.view_user_picker_item_cancelable, group, false)
        }

        override fun createHolder(v: View): UserItemView {
            val avatarView = v.findViewById<ImageView>(R.id.avatar)
            val nameView = v.findViewById<TextView>(R.id.name)
            val professionView = v.findViewById<TextView>(R.id.profession)
            // Looked up as an ImageView but stored as a View, since only its click listener is
            // used.
            val closeView = v.findViewById<ImageView>(R.id.close_btn)
            return UserItemView(v, avatarView, nameView, professionView, closeView)
        }

    }
}
