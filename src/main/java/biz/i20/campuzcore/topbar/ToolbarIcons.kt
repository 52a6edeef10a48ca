/*
 * Builds EntityNode option nodes for right-aligned top-bar icons (note, user profile, question,
 * search) and inflates the tinted overflow "more" icon. It also decides whether the back or menu
 * navigation button may appear. Each option node carries an image name or URL, an alignment and
 * sometimes a type, tag or ActionFactory action. NavigationButtonBinder calls the two should-show
 * checks and gives menu priority over back.
 */
package biz.i20.campuzcore.topbar

import biz.i20.data.database.entity.getBooleanOr
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.attach.menu.MenuMode
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.auth.session.ScreenNavigator as AppSettings
import biz.i20.campuzcore.navigation2.ScreenNavigator
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.ui.activity.screen.drawer.DrawerController
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.education.UserProfile

object ToolbarIcons {
    @JvmStatic
    fun createNoteIconOptions(): EntityNode {
        return EntityNode().apply {
            // Unlike the other option nodes, the note node gets no action, only a PARAM_ICON_TAG
            // value.
            setValue("imageName", TopBarComponent.noteMenuName)
            setValue("alignment", "right")
            setValue("PARAM_ICON_TAG", "noteIcon")
        }
    }

    fun createUserIconOptions(user: UserProfile): EntityNode {
        return EntityNode().apply {
            // The profile icon is the only node here that uses a remote imageUrl instead of a
            // drawable name.
            setValue("imageUrl", user.imageUrl)
            setValue("alignment", "right")
            type = "profileIcon"
            setValue("ICON_DONT_TINT",true)
            action = ActionFactory.userViewAction(user.entity)
        }
    }

    fun createQuestionIconOptions(): EntityNode {
        return EntityNode().apply {
            setValue("imageName", TopBarComponent.questionMenuName)
            setValue("alignment", "right")

            action = ActionFactory.guideAction(AppType.QUESTION)
        }
    }

    fun inflateMoreIcon(ctx: Context, parent: ViewGroup): ImageView {
        // attachToRoot is false, so the caller must add the view to parent; the cast throws if the
        // layout root is not an ImageView.
        val view = ctx.inflaterFrom().inflate(R.layout.action_button, parent, false) as ImageView
        view.setImageResource(R.drawable.ic_more_vert)
        // The theme tint is applied once, at inflation, so a later theme change does not recolour
        // this view.
        view.setColorFilter(ThemeManager.getInstance().getColorValue(ThemeManager.ThemeColorKey.TINT_COLOR))
        view.tag = "moreIcon"
        return view
    }


    fun createSearchIconOptions(): EntityNode {
        return EntityNode().apply {
            // The drawable's entry name, not its int id, is stored, in line with the "imageName"
            // string used by the other nodes.
            setValue("imageName",appContext().resources.getResourceEntryName(R.drawable.search_menu))
            setValue("alignment", "right")
            type = "BM_HASHTAG_ICON"

            action = ActionFactory.defaultContentAction()
        }
    }

    fun shouldShowBackButton(screen: ScreenActivity): Boolean {

        val isScreenInstance = ScreenNavigator.canGoBack(screen)

        // The back button needs a screen to go back to, and "addBackButton" is read from screenObj
        // with a default of true when the key is absent.
        return isScreenInstance && screen.currentComponent.screenObj.getBooleanOr("addBackButton", true)
    }

    fun shouldShowMenuButton(screen: ScreenActivity): Boolean {
        val navMode = AppSettings.menuMode()
        val isHamburgerMode = navMode == MenuMode.HAMBURGER
        // Level 1 means the navigator has nothing to go back to.
        val isLevel1 = !ScreenNavigator.canGoBack(screen)
        val isDrawerController = screen.navigationController is DrawerController && isHamburgerMode

        val topBar = screen.currentComponent
        val topBarData = topBar.componentObject
        val showMenu = topBarData.getBooleanOr("addMenuButton", true)
        // All three must hold, so any MenuMode other than HAMBURGER, or a non-DrawerController
        // navigationController, hides the menu regardless of "addMenuButton" (default true).
        return isDrawerController && isLevel1 && showMenu
    }
}
