package biz.i20.campuzcore.navigation3

import android.app.Activity
import biz.i20.data.database.entity.Screen

class CloseButtonNavigator : ScreenNavigator {
    override fun openScreen(screen: Screen, activity: Activity) {
        super.openScreen(screen, activity)
        screen.setValue("addBackButton", false)
    }

    /**
     * The caller's addCloseButton is passed on, so a closable modal gets its close button.
     */
    override fun navigate(activity:Activity, screen : Screen, addCloseButton:Boolean ){
        super.navigate(activity, screen, addCloseButton)
    }
}
