/*
 * Drawer listener installed by DrawerController that keeps the content frame and the menu
 * component in step with the drawer. Sliding moves the content right by the drawer's visible
 * width. Opening hides the keyboard and notifies the menu, while closing unlocks the drawer,
 * notifies the menu and resets the navigator's menu mode.
 */
package biz.i20.campuzcore.ui.activity.screen.drawer

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.instance.component.DrawerContentHolder
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import ui.viewext.FabHelper

class DrawerSlideListener(
    private val menuComponent: BaseComponent,
    private val controller: DrawerController,
    private val contentFrame: View,
    private val drawer: DrawerLayout,
    private val screen: ScreenActivity
) : DrawerContentHolder(contentFrame) {

    override fun onDrawerOpened(drawerView: View) {
        FabHelper.hideKeyboard(screen)
        menuComponent.onPause()
    }

    override fun onDrawerClosed(drawerView: View) {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        menuComponent.onStop()

        ScreenNavigator.setMenuMode(EventFactory.saasMenuMode())
    }

    override fun onDrawerStateChanged(newState: Int) {
        if (controller.isDrawerOpen) {
            // While the drawer counts as open, entering the settling state locks it closed;
            // onDrawerClosed unlocks it again.
            if (newState == DrawerLayout.STATE_SETTLING) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // Moves the content with the drawer: a 300 px drawer at offset 0.5 shifts the content by
        // 150 px.
        contentFrame.translationX = drawerView.width * slideOffset
    }

}
