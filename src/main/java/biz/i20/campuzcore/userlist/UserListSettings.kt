/*
 * Answers the per-user display questions that a user row needs. Feature flags, the access
 * interactor, the configured topic id and the project check are read once when the instance is
 * built, so one instance always gives the same answers. Only professions is resolved later, on
 * first use, from the nearest EventDetailScreen around component. ListUserVm.create calls these
 * methods when it builds a row.
 */
package biz.i20.campuzcore.userlist

import android.content.Context
import android.graphics.drawable.Drawable
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.eventscreen.menu.EventDetailScreen
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
import biz.i20.data.database.education.UserProfile
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

class UserListSettings(
    var component: BaseComponent? = null
) {

    private val accessInteractor = AccessInteractor.get()
    private val topicId = SettingsManager.get().topicId
    private val showAuthLabel = FeatureFlags.isEnabled("showAuthLabel")
    private val showVerifiedLabel = FeatureFlags.isEnabled("showVerifiedLabel")
    /**
     * FMSH mode applies only in the "fmsh" project and only when the current user has no verified
     * roles.
     */
    private val showFmshLabel = !accessInteractor.hasVerifiedRoles()
            && ZalveroUtils2.isCurrentProject("fmsh")

    /**
     * Null when component is null, no EventDetailScreen is found, or it has no entity; computed on
     * first access and then kept.
     */
    val professions: List<Meeting.UserTopic>? by lazy {
        component?.findSelfOrAncestor(EventDetailScreen::class.java)
            ?.entity
            ?.let { Meeting(it) }?.topics
    }

    private val showCompanyOnUserList =
        FeatureFlags.isEnabled("showCompanyOnUserListInsteadJob")

    private val userInfo = AvatarLoader.defaultOptions()
    fun getProfessionText(user: UserProfile): String? {
        val id = user.id
        // Takes the first topic entry whose id equals the user's and joins its topics with blank
        // lines, so two topics give "A\n\nB". Returns null if nothing matches.
        return professions
            ?.firstOrNull { it.getId() == id }
            ?.getTopics()
            ?.joinToString("\n\n")
    }

    fun loadPortrait(ctx: Context, e: EntityNode?): RequestBuilder<Drawable> {
        val req = Glide.with(ctx).asDrawable()
        return AvatarLoader.applyUserImage(req, e)
    }

    fun isShowFmshLabel() = showFmshLabel

    fun getTitleText(user: UserProfile): String {
        return if (showCompanyOnUserList) {
            user.company
        } else {
            user.profession
        }
    }

    fun isShowAuthLabel(user: UserProfile): Boolean {
        // Both the flag and membership of the configured topic id in the user's id list are
        // needed.
        return showAuthLabel && hasTopic(user)
    }

    fun isShowVerified(user: UserProfile): Boolean {
        return showVerifiedLabel && accessInteractor.containsRole(user.idList)
    }

    fun hasTopic(user: UserProfile): Boolean {
        return user.idList.contains(topicId)
    }
}
