/*
 * Runs the default openScreen, which starts the activity, and only afterwards sets addBackButton
 * to false on the screen.
 */
package biz.i20.campuzcore.navigation3

import android.app.Activity
import biz.i20.data.database.entity.Screen

class NoBackButtonNavigator : ScreenNavigator {
    override fun openScreen(screen: Screen, activity: Activity) {
        super.openScreen(screen, activity)
        screen.setValue("addBackButton", false)
    }
}
