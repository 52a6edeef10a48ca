/*
 * Sets up the single top-bar navigation ImageView as a menu, close or back button, or hides it.
 * The menu and back checks come from ToolbarIcons, and the close flag comes from the top bar's
 * parent component data. Back and close both end in backIfAllowed, so only their icons differ.
 * Menu opens the drawer through the activity's hamburgerController.
 */
package biz.i20.campuzcore.topbar

import android.view.View
import android.widget.ImageView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.navigation2.ScreenNavigator
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.readBoolean

class NavigationButtonBinder(
    val screen: ScreenActivity,
    private val parent: TopBarComponent
) {
    fun bindNavigationButton(navigationButton: ImageView) {
        // The !! throws if this TopBarComponent has no parentComponent; "addCloseButton" is read
        // from that parent's componentObject, not from the top bar itself.
        val topBar = parent.parentComponent!!
        val topBarData = topBar.componentObject

        val showMenu = ToolbarIcons.shouldShowMenuButton(screen)
        val showBack = ToolbarIcons.shouldShowBackButton(screen)
        val showClose = topBarData.readBoolean("addCloseButton")

        // The branch order sets priority: menu, then close, then back. For example, a level-1
        // hamburger screen that also sets addCloseButton shows only the menu button.
        if (showMenu) {
            bindMenuButton(navigationButton)
        } else if (showClose) {
            bindCloseButton(navigationButton)
        } else if (showBack) {
            bindBackButton(navigationButton)
        } else {
            hideButton(navigationButton)
        }
    }

    /**
     * Shows a back button that pops the current screen.
     */
    private fun bindBackButton(button: ImageView) {
        button.setImageResource(R.drawable.ic_act_back)
        button.setOnClickListener(::onBackClicked)
        button.visibility = View.VISIBLE
    }

    private fun onBackClicked(view: View) {
        backIfAllowed()
    }

    /**
     * Shows a close button that leaves the current screen.
     */
    private fun bindCloseButton(button: ImageView) {
        button.setImageResource(R.drawable.ic_close_white_24dp)
        button.setOnClickListener(::onCloseClicked)
        button.visibility = View.VISIBLE
    }

    private fun onCloseClicked(view: View) {
        backIfAllowed()
    }

    private fun bindMenuButton(button: ImageView) {
        button.setImageResource(R.drawable.menu_icon)
        button.setOnClickListener(::onMenuClicked)
        button.visibility = View.VISIBLE
    }

    private fun onMenuClicked(view: View) {
        // If hamburgerController is null, the click does nothing.
        screen
            .hamburgerController
            ?.setDrawerOpen(true)
    }

    private fun hideButton(button: ImageView) {
        button.setImageDrawable(null)
        // GONE, not INVISIBLE, so the hidden button takes no layout space.
        button.visibility = View.GONE
    }

    private fun backIfAllowed() {
        // When firstLineOf returns null the click is ignored; the returned value is used only as
        // this gate.
        ScreenNavigator.firstLineOf(screen) ?: return

        screen.onBackPressed()

    }
}
