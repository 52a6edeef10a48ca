/*
 * Defines how a Screen is shown. openScreen starts ScreenActivity with a back button. navigate
 * starts it with a close button option and a slide-in from the bottom.
 */
package biz.i20.campuzcore.navigation3

import android.app.Activity
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

interface ScreenNavigator {

    fun openScreen(screen: Screen, activity: Activity) {
        screen.setValue("addBackButton", true)
        val intent = ScreenActivity.Factory.createIntent(activity, screen)
        activity.startActivityForResult(intent, 0 )
    }

    fun navigate(activity:Activity, screen : Screen, addCloseButton:Boolean ) {
        screen.setValue("addCloseButton", addCloseButton)
        screen.setValue("addBackButton", false)
        val screenActivityFactory= ScreenActivity.Factory

        activity.startActivityForResult(screenActivityFactory.createIntent(activity, screen, true, addCloseButton),0)
        // screen slides in from the bottom
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
    }

    companion object
}
