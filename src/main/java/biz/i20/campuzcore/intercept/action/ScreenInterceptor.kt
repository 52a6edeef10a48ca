/*
 * Sends unauthorized users to the home screen once data is ready. It acts when the target is not
 * already home and neither its screen type nor any component type matches a keyword. The target's
 * screen is then swapped for the stored home screen, with close and menu buttons off and a top bar
 * only in single-screen mode. The target is returned alone as a bundle.
 */
package biz.i20.campuzcore.intercept.action

import app.access.EntityRepository
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.Screen

class ScreenInterceptor : ChainedInterceptor {

    /**
     * Read once, when the interceptor is built, which happens in each interceptWithChain call that
     * reaches it.
     */
    private val screenId = SettingsManager.instance.homeScreenId

    private fun buildScreen(): Screen? {
        val screen = EntityRepository.instance.findItem(id = screenId)
        val hasActivityBar = ScreenNavigator.isSingleScreen()
        if (screen == null) return null
        screen.setValue("addCloseButton", false)
        screen.setValue("addMenuButton", false)
        screen.setValue("ADD_TOP_BAR", hasActivityBar)

        return screen
    }

    private fun hasKeyword(action: Action): Boolean {
        val screen = action.screen
        val componentTypes = screen?.regions?.flatMap {
            it.components
        }?.map { it.type } ?: emptyList()

        // A match on the screen type or on any component type counts. An action without a screen
        // gives no component types.
        return action.screen?.type in keywords
                || componentTypes.any { it in keywords }
    }

    fun intercept(toIntercept: Action): ActionBundle? {
        val settings = SettingsManager.instance

        val isDataReady = settings.isDataReady()
        val authorized = UserSession.instance.isAuthorized()
        // True when the action has no screen or targets a screen other than home.
        val isHomeMeta = toIntercept.screen == null || toIntercept.screen!!.id != this.screenId
        val hasKeyword = this.hasKeyword(action = toIntercept)

        return if (isDataReady && !authorized && isHomeMeta && !hasKeyword) {
            val screen = this.buildScreen()
            // If the home screen is missing the original screen stays, but a bundle is still
            // returned and ends the chain.
            toIntercept.setScreen(screen ?: toIntercept.screen)
            ActionBundle(toIntercept)
        } else null
    }

    companion object {
        private val keywords = listOf("instance_list", "INSTANCE")
    }

}
