/*
 * Collects screen-level rules: which screens count as excluded or instance screens, and whether a
 * feature may run given the session and navigation state.
 */
package biz.i20.campuzcore.util

import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.navigation2.ScreenNavigator
import biz.i20.campuzcore.auth.session.settings.defaults.ServerDefaults

object ScreenRules {
    private val EXCLUDED_SCREENS = listOf("REQUIRED_INPUT_CODE", "INPUT_CODE", "auth", "privateOffice_EDIT")
    private val INSTANCE_SCREENS = listOf("instance_list", "INSTANCE")

    fun getInstanceScreens() = INSTANCE_SCREENS

    fun isExcludedScreen(screenComponent: ScreenComponent): Boolean {
        return screenComponent.hasComponentOfTypes(EXCLUDED_SCREENS)
    }

    fun isLoggedIn() = ServerDefaults.session.isAuthorized

    /**
     * True only when signed in, at most one screen line is open, and the top line has no queued
     * actions; with no top line the last check passes.
     */
    fun canUseFeature(): Boolean {
        val isLoggedIn = isLoggedIn()
        val onlyOneScreenLine = ScreenNavigator.shared.lineCount() <= 1
        val topScreenLineHasNoActions = ScreenNavigator.shared.topLine()?.hasQueuedActions()?.not() ?: true
        return isLoggedIn && onlyOneScreenLine && topScreenLineHasNoActions
    }

}
