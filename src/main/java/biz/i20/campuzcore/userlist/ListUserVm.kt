/*
 * Builds the fixed view state for one user row from a UserProfile. Each display decision is left
 * to UserListSettings and badge building to ViewHelper. The Glide request is only prepared here;
 * UserListItem starts it into its ImageView later. As a data class, it is also what UserListItem
 * compares for equality.
 */
package biz.i20.campuzcore.userlist

import android.graphics.drawable.Drawable
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.education.UserProfile
import com.bumptech.glide.RequestBuilder

data class ListUserVm(
    val userEntity: EntityNode,
    val fullName: String,
    val professionText: String,
    val originalImageField: String,
    val badges: List<Drawable>,
    val portraitLoad: RequestBuilder<Drawable>,
    val topics: String?
){

    companion object {
        fun create(component: BaseComponent, user: UserProfile, environment: UserListSettings): ListUserVm {
            val ctx = component.activity
            // The three flags are read once, when the row is built, and decide the image field and
            // which badges are made.
            val showFmsh = environment.isShowFmshLabel()
            val showVerified = environment.isShowVerified(user)
            val showAuth = environment.isShowAuthLabel(user)

            return ListUserVm (
                user.entity,
                user.fullName,
                environment.getTitleText(user),
                // field the portrait image is read from
                if (showFmsh) "oldImageOriginalUrl" else "imageOriginalUrl",
                ViewHelper.buildBadgeDrawables(
                    ctx,
                    user,
                    UserListItem.getAvatarSize(),
                    showVerified,
                    showAuth
                ),
                environment.loadPortrait(ctx, user.entity),
                environment.getProfessionText(user)
            )
        }

    }

}
