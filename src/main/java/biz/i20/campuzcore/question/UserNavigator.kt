/*
 * Routes to a user's screen, sending guests to authorization instead, and answers flag checks for
 * user-related UI. Each navigator is bound to one UserManager, and the companion hands out one
 * instance per current session.
 */
package biz.i20.campuzcore.question

import android.app.Activity
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import biz.i20.data.database.education.UserProfile

class UserNavigator(private val userManager: UserManager) {

    /**
     * extra is passed through unchanged to the user entity action; openProfile supplies the short
     * name there.
     */
    fun openScreen(activity: Activity, userId: Int, extra: String?) {
        if (isGuest()) {
            ActionFactory.shared.authAction().showInActivity(activity)
        } else {
            ActionFactory.shared.userEntityAction(userId, extra)
                .showInActivity(activity)
        }
    }

    fun openProfile(activity: Activity, user: UserProfile) {
        openScreen(activity, user.id, UserFormatter.getShortName(user.entity))
    }

    /**
     * Guest status is read from the bound UserManager at call time, not when the navigator was
     * created.
     */
    fun isGuest(): Boolean {
        return !userManager.isAuthorized
    }

    fun isAvailableFor(user: UserProfile): Boolean {
        return FeatureFlags.isAvailableFor(user.entity)
    }

    fun isUserListButtonVisible(): Boolean {
        return FeatureFlags.isEnabled("showUserListButtonOnChatListScreen")
    }

    companion object : ZalveroInstanceCache<UserNavigator>(
        { UserNavigator(it.userSession) }
    ) {
        // Set on every getInstance call, so it always holds the navigator handed out last.
        private var cachedInstance: UserNavigator? = null

        // Returns the cached navigator, creating it for the current user session when absent
        override fun getInstance(): UserNavigator {
            // Reuses the navigator while its session is still current; a different current
            // session gets a new navigator.
            val current = UserManager.getCurrent()
            val navigator = cachedInstance?.takeIf { it.userManager === current } ?: UserNavigator(current)
            cachedInstance = navigator
            return navigator
        }
    }
}
