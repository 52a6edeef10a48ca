/*
 * Opens a screen in ScreenActivity with the back button flag set, starting it for a result with
 * request code 0, as the default openScreen does.
 */
package biz.i20.campuzcore.navigation3

import android.app.Activity
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class BackButtonNavigator : ScreenNavigator {
    override fun openScreen(screen: Screen, activity: Activity) {
        screen.setValue("addBackButton", true)



        val screenActivityFactory = ScreenActivity.Factory
        val to = screenActivityFactory.createIntent(activity, screen)
        activity.startActivityForResult(to, 0)
    }

}
