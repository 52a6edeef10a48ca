package biz.i20.campuzcore.navigation

import biz.i20.campuzcore.action2.ActionFactory
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.stream.showInActivity
import n.a.a.h.c_2
import n.a.a.h.d_2

/**
 * Handles navigation commands
 */
class CommandHandler {

    /**
     * Returns true only when the command was handled. It returns false when no activity is
     * current, the command is not a d_2, or its key is unknown.
     */
    fun handle(command: c_2): Boolean {
        val currentActivity = ScreenNavigator.getCurrentActivity() ?: return false
        if (command is d_2) {
            when (command.a()) {
                "AUTHORIZATION" -> {
                    ActionFactory.shared.authAction().showInActivity(currentActivity)
                    return true
                }
                "ZALVERO_FIRE_GUIDE" -> {
                    ActionFactory.shared.guideAction(AppType.FIRE).showInActivity(currentActivity)
                    return true
                }
            }
        }


        return false
    }
}
