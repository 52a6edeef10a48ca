package biz.i20.campuzcore.navigation

import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.stream.showInActivity
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward

/**
 * Handles navigation commands
 */
class CommandHandler {

    /**
     * Returns true only when the command was handled. It returns false when no activity is
     * current, the command is not a Forward, or its key is unknown.
     */
    fun handle(command: Command): Boolean {
        val currentActivity = ScreenNavigator.currentActivity() ?: return false
        if (command is Forward) {
            when (command.screenKey) {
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
