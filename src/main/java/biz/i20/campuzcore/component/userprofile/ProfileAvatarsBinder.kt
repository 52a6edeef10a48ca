/*
 * Loads a user's current and previous avatars into two image views and opens a full-size viewer
 * dialog when either one is tapped. The main avatar is always bound. The old avatar is bound only
 * when its URL differs from the current photo URL, and it is shown, loaded and made clickable only
 * when that URL is not blank.
 */
package biz.i20.campuzcore.component.userprofile

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.view.setVisibleOrGone
import biz.i20.campuzcore.imageviewer.FullSizeImageDialog
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.data.database.education.UserProfile
import com.bumptech.glide.Glide

class ProfileAvatarsBinder(
        private val activity: AppCompatActivity,
        private val oldAvatar: ImageView,
        private val mainAvatar: ImageView
) {

    fun bind(user: UserProfile) = bindUser(user)


    private fun bindUser(user: UserProfile) {

        bindMainAvatar(user)

        // When both URLs match, the old avatar view is left as the layout set it.
        if (user.photoUrl != user.oldImageUrl) {
            bindOldAvatar(user)
        }


    }

    private fun bindMainAvatar(user: UserProfile) {

        AvatarLoader.loadAvatar(activity, user).into(mainAvatar)

        mainAvatar.
        setOnClickListener {
            openMainAvatarViewer(user)
        }

        // setOnClickListener makes a view clickable, so clickability is reset afterwards; without
        // an image the listener stays attached but taps are ignored.
        mainAvatar.isClickable = AvatarLoader.hasImage(user.entity)

    }

    private fun bindOldAvatar(user: UserProfile) {
        val oldImageUrl = user.oldImageUrl

        val visible = oldImageUrl.isNotBlank()

        if (visible) {
            Glide.with(activity).load(oldImageUrl).into(oldAvatar)
        }

        oldAvatar.setVisibleOrGone(visible)

        oldAvatar.setOnClickListener {
            openOldAvatarViewer(user)
        }

        // The listener is always attached, so this flag alone keeps a hidden view with a blank URL
        // from opening an empty viewer.
        oldAvatar.isClickable = visible
    }

    private fun openMainAvatarViewer(user: UserProfile) {
        FullSizeImageDialog.fromUrl(user.photoUrl).showIn(activity)
    }


    private fun openOldAvatarViewer(user: UserProfile) {
        FullSizeImageDialog.fromUrl(user.oldImageUrl).showIn(activity)
    }


}
