/*
 * Decides whether an action must pass through authorization and, if so, replaces it with an auth
 * content screen. The check uses the screen given at construction. It intercepts when that screen
 * is flagged isAuthorizedOnly, has a keyword type, or contains a keyword component. It does not
 * intercept when the user is authorized or auth is locked. The home screen serves as the auth
 * screen when its content region holds an auth component. Otherwise a new content template with an
 * auth query is built.
 */
package biz.i20.campuzcore.intercept.action

import biz.i20.data.database.entity.getBooleanOr
import biz.i20.campuzcore.R.string as StringRes
import app.access.EntityRepository
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.template.ContentFactory
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen

class AuthInterceptor(private val screen: Screen?) : ChainedInterceptor {

    private fun getAuthScreen(): Screen {
        val settings = SettingsManager.instance
        return this.findAuthScreen(id = settings.homeScreenId) ?: createAuthScreen()
    }

    private fun createAuthScreen(): Screen {
        val contentQuery = EntityQuery().also { it.type = "auth" }

        return ContentFactory()
            .createTemplate("content")
            .setNameFromResource(StringRes.authorization_title)
            .addComponent(component = contentQuery, regionName = "content")
            .build()
    }

    private fun findAuthScreen(id: Int): Screen? {
        val screen = EntityRepository.instance.findItem(id = id)
        val authComponent = screen?.findRegion("content")?.findComponent("auth")

        // A missing item, content region or auth component all give null, which leads
        // getAuthScreen to build a new screen.
        return if (authComponent != null) screen else null
    }

    private fun shouldIntercept(screen: Screen): Boolean {
        return screen.getBooleanOr("isAuthorizedOnly")
                || screen.type in keywords
                || keywords.any { screen.hasComponentType(it) }
    }

    fun intercept(toIntercept: Action): ActionBundle? {
        // A null screen never intercepts.
        val toIntercept = this.screen != null && this.shouldIntercept(screen = this.screen)
        return if(!toIntercept
            || UserSession.instance.isAuthorized()
            || ZalveroApiManager.instance.isAuthLocked) null
        else {
            val screen = this.getAuthScreen()
            return this
                .wrap(ActionFactory.shared.replaceWithContent(screen = screen))
        }
    }

    companion object {
        private val keywords = listOf("MEETING_CREATE", "record")
    }

}
