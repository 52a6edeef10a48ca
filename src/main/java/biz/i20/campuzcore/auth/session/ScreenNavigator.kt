/*
 * Tracks live activities and routes the app between its start, home, menu and profile-edit
 * screens, using the instance settings and the current user's status. onActivityAttached
 * subscribes to the user's status and opens the start screen. After that, each distinct status
 * runs checkAuthOnStart, which may replace the whole stack with the best screen. Screen-opening
 * methods build replace-all actions with ActionFactory and show them in a given activity.
 * ScreenStack supplies the top screen, the line count and the lines used to send events and apply
 * instance diffs. Restart paths finish every tracked activity and relaunch LaunchScreenActivity.
 * The activity list, the status subscription and a queued post-login event are shared state.
 */
package biz.i20.campuzcore.auth.session

import android.app.Activity
import android.content.Context
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.action.EntityScreenBuilder
import biz.i20.campuzcore.profile.edit.ProfileFieldType
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.navigation3.BackButtonNavigator
import biz.i20.campuzcore.navigation3.BackButtonTransitionNavigator
import biz.i20.campuzcore.navigation3.CloseButtonNavigator
import biz.i20.campuzcore.navigation3.ScreenNavigator as MenuNavigator
import biz.i20.campuzcore.navigation3.NoBackButtonNavigator
import biz.i20.campuzcore.intercept.dialog.ScreenMessageQueue
import biz.i20.campuzcore.modules.features.push.notification.ActionText
import biz.i20.campuzcore.domain.control.session.settings.ZalveroInstanceSettingsManager
import biz.i20.campuzcore.navigation2.ScreenNavigator as ScreenStack
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.attach.menu.MenuMode
import biz.i20.campuzcore.update.diff.ItemAction
import biz.i20.campuzcore.update.diff.ViewListDiffer
import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.ui.activity.LaunchScreenActivity
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.Foreground
import biz.i20.campuzcore.util.MenuRepository
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.Screen
import io.reactivex.disposables.Disposable
import app.access.EntityRepository
import app.search.EntityStore
import timber.log.Timber

object ScreenNavigator {
    /**
     * Activities are held strongly, so each addActivity needs a matching removeActivity. Otherwise
     * a finished activity stays referenced, counted by activityCount and finished again by
     * finishAll.
     */
    private val activities: MutableList<Activity> = mutableListOf()
    /**
     * Only one subscription is kept at a time; reset and subscribeUserStatus dispose the previous
     * one before it is replaced.
     */
    private var userStatusSubscription: Disposable? = null
    /**
     * Set by setPostLoginEvent and consumed then cleared by postLoginAction, so a queued event is
     * sent at most once.
     */
    private var postLoginEvent: Event? = null

    /**
     * The when has no else branch, so it must cover every MenuMode value; adding a new mode stops
     * this from compiling until it is mapped to a navigator here.
     */
    fun createNavigator(): MenuNavigator {
        return when (menuMode()) {
            MenuMode.HAMBURGER -> BackButtonNavigator()
            MenuMode.TAB_BAR -> NoBackButtonNavigator()
            MenuMode.NO_MENU -> BackButtonTransitionNavigator()
            MenuMode.ONE -> CloseButtonNavigator()
        }
    }


    /**
     * Drops the subscription to the old session's user status and, where screens show, restarts the
     * app from the splash, so the new session's event loads; the next attached activity subscribes
     * to the status of the new session.
     */
    fun reset() {
        userStatusSubscription?.dispose()
        userStatusSubscription = null
        restartApp()
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun activityCount(): Int {
        return activities.size
    }

    /** The live activities, the asking one included: above 1 the app is already showing screens. */
    val screenState: Int get() = activityCount()

    /** Starts the app afresh from the given activity (a finishing one is still a valid context). */
    fun resetScreen(activity: Activity) = LaunchScreenActivity.launch(activity)

    /** Restarts through the splash, so changed debug settings or a cleared session take effect. */
    fun refresh() = restartSplash()

    /** The menu mode is switched by the screens that receive the event. */
    fun setMenuMode(event: Event) = sendEventToAllScreens(event)

    fun navigateBack(activity: Activity) = activity.onBackPressed()

    fun finishAll() {
        // Only calls finish; entries leave the list when removeActivity is called for them.
        activities.forEach {
            it.finish()
        }
    }

    fun currentTopScreen(): ScreenActivity? {
        return ScreenStack.topScreen()
    }

    /**
     * Prefers the top screen of the screen stack and falls back to the most recently added
     * activity when the stack has no top screen.
     */
    fun currentActivity(): Activity? {

        return currentTopScreen()
            ?: activities.lastOrNull()

    }

    fun menuMode(): MenuMode {
        val settings = ZalveroInstanceSettingsManager.current()
        // Both branches yield the instance settings' menu mode.
        return if (settings.menuMode != MenuMode.NO_MENU) {
            settings.menuMode
        } else {
            MenuMode.NO_MENU
        }
    }

    /**
     * The new status subscription replaces any earlier one before the start screen opens for this
     * activity.
     */
    fun onActivityAttached(activity: Activity) {
        userStatusSubscription = subscribeUserStatus(activity)
        openStartScreen(activity)
    }

    private fun checkAuthOnStart(activity: Activity, userStatus: UserManager.UserStatus) {
        val settings = ZalveroInstanceSettingsManager.current()
        val needAuthOnStart = settings.isNeedAuthOnStart
        val userProfileRequiredSetData = settings.isUserProfileRequiredSetData
        // Example: with auth-on-start and required profile data both off, an ANONYMOUS status
        // alone makes this true and replaces the stack; any other status leaves the screens as
        // they are.
        val startScreenSettingRequired =
            needAuthOnStart
                    || userProfileRequiredSetData
                    || userStatus == UserManager.UserStatus.ANONYMOUS

        if (startScreenSettingRequired) {
            replaceAllWithBestScreen(activity)
        }
    }

    fun openHomeScreen(activity: Activity) {
        // If no entity matches the default screen id, nothing is shown.
        val repoScreen =
            EntityRepository.findItemById(ZalveroInstanceSettingsManager.current().defaultScreenId)
        val isSingleScreen = isSingleScreen()
        if (repoScreen != null) {
            // Back button and top bar are added only when isSingleScreen holds; close and menu
            // buttons are always off.
            repoScreen.setValue("addBackButton", isSingleScreen)
            repoScreen.setValue("addCloseButton", false)
            repoScreen.setValue("addMenuButton", false)
            repoScreen.setValue("ADD_TOP_BAR", isSingleScreen)
            val action = ActionFactory.replaceAllWithContent(repoScreen)
            action.showInActivity(activity)
        }
    }

    /**
     * True only for a logged-in user with at most one line on the stack. For example, one line
     * gives true, while two lines or a logged-out user give false.
     */
    fun isSingleScreen(): Boolean {
        return ScreenRules.isLoggedIn()
                && ScreenStack.lineCount() <= 1
    }

    fun replaceAllWithBestScreen(activity: Activity) {
        // With auth on start required, an authorized user gets the start screen and anyone else
        // gets the home screen. Without that setting the start screen always opens.
        ZalveroInstanceSettingsManager.current().let { settings ->
            if (settings.isNeedAuthOnStart) {
                if (ZalveroUserManager.getCurrent().isAuthorized) {
                    openStartScreen(activity)
                } else {
                    openHomeScreen(activity)
                }
            } else {
                openStartScreen(activity)
            }
        }
    }

    private fun openStartScreen(activity: Activity) {
        val user = ZalveroUserManager.getCurrent()
        val settings = ZalveroInstanceSettingsManager.current()
        // The edit screen is chosen only when the instance requires profile data, the profile is
        // not filled and the user is authorized; every other case opens the menu screen.
        val needEditScreen = settings.isUserProfileRequiredSetData &&
                !user.isProfileFilled && user.isAuthorized
        when {
            needEditScreen -> openEditRequiredScreen(activity)
            else -> openMenuScreen(activity)
        }
    }

    fun openMenuScreen(activity: Activity) = openMenuScreen().showInActivity(activity)

    /** The action that opens the root screen as the menu screen (LanguageComponent runs it itself). */
    fun openMenuScreen(): Action {
        val settings = ZalveroInstanceSettingsManager.current()
        // The !! throws when findRootScreen returns null, which happens when the repository has no
        // entity for the default screen id.
        val menuScreen: Screen = findRootScreen()!!

        when (settings.menuMode) {
            MenuMode.HAMBURGER -> {
                // Only hamburger mode asks for a menu button; other modes leave the screen's value
                // unchanged.
                menuScreen.putValue("addMenuButton", true)
            }
            else -> {}
        }
        menuScreen.putValue("IS_FROM_MENU", true)
        return ActionFactory.replaceAllWithContent(menuScreen)
    }

    /** Queues an event for every screen, sent once by [postLoginAction]. */
    fun setPostLoginEvent(event: Event) {
        postLoginEvent = event
    }

    /** After a sign-in: the queued event goes to every screen, once, and the root screen opens as the menu screen. */
    fun postLoginAction(): Action {
        // The event reaches the screens currently on the stack before the returned replace-all
        // action is shown, so those old screens are the ones that see it.
        postLoginEvent?.let(::sendEventToAllScreens)
        postLoginEvent = null
        return openMenuScreen()
    }

    /**
     * Unlike openMenuScreen, this passes a possibly null root screen straight on and sets no menu
     * flags.
     */
    fun rootAction(): Action {
        val rootScreen: Screen? = findRootScreen()
        return ActionFactory.replaceAllWithContent(rootScreen)
    }

    fun openEditRequiredScreen(activity: Activity) {
        val entityScreenBuilder = EntityScreenBuilder
        // Builds the profile edit screen restricted to required fields; its button and top-bar
        // flags follow the same rule as openHomeScreen.
        val repoScreen: Screen =
            entityScreenBuilder.privateOfficeEditScreen(ProfileFieldType.EDIT_REQUIRED)
        val isSingleScreen = isSingleScreen()
        repoScreen.setValue("addBackButton", isSingleScreen)
        repoScreen.setValue("addCloseButton", false)
        repoScreen.setValue("addMenuButton", false)
        repoScreen.setValue("ADD_TOP_BAR", isSingleScreen)
        val action = ActionFactory.replaceAllWithContent(repoScreen)
        action.showInActivity(activity)
    }

    fun findRootScreen(): Screen? {
        // Example: with default id 5, menu screens [3, 5] or no menu screens give the repository
        // lookup of 5, which may be null. Menu screens [3, 7] give screen 3, the first menu
        // screen.
        val defaultScreenId = ZalveroInstanceSettingsManager.current().defaultScreenId.toLong()
        val menuScreens = MenuRepository.getMenuItems()
            .mapNotNull { it.action?.screen }
        if (menuScreens.isEmpty() || menuScreens.any { it.id.toLong() == defaultScreenId }) {
            return EntityRepository.findItemById(defaultScreenId)
        }
        return menuScreens.get(0)
    }

    fun restartSplash() {
        Timber.d("Branch.IO splash restart application")
        // The activity is captured before finishAll so it can still serve as the launch context;
        // with no current activity nothing happens.
        currentActivity()?.also { act ->
            finishAll()
            LaunchScreenActivity.launch(act)
        }
    }

    fun restartApp() {
        // Restarts only when the stack has at least one line, launching from the top screen
        // captured before every tracked activity is finished.
        val hasAnyScreen = ScreenStack.lineCount() > 0
        val isAppInForeground = Foreground.instance!!.isInForeground
        if (hasAnyScreen) {
            val act = currentTopScreen()
            finishAll()
            Timber.d("Branch.IO splash restart app without load data")
            LaunchScreenActivity.launch(act!!)
        }
    }

    fun applyInstanceDiff(diff: InstanceDiff) {
        // This local list holds the stack's screens and shadows the activities field.
        val activities = ScreenStack.lines
            .mapNotNull { it.screen }

        activities
            .map { ViewListDiffer(it.currentComponent) to it }
            .map { (differ, scr) ->
                scr to differ.computeChange(diff)
            }
            .forEach { (scr, action) ->
                when (action) {
                    ItemAction.UPDATE -> {
                        scr.reloadCurrentScreen()
                    }

                    ItemAction.REMOVE -> {
                        scr.finish()
                    }

                    ItemAction.NOTHING -> {

                    }
                }

            }
    }

    private fun subscribeUserStatus(
        activity: Activity,
        userManager: ZalveroUserManager = ZalveroUserManager.getCurrent(),
    ): Disposable {
        // Disposing here as well as in reset keeps a second attach from leaving an older
        // subscription running.
        userStatusSubscription?.dispose()
        userStatusSubscription = null
        return userManager.observeStatus()
            .distinctUntilChanged()
            .subscribe(
                { userStatus ->
                    checkAuthOnStart(activity, userStatus)
                },
                Timber::e,
            )
    }

    /**
     * dispatch and dispatchEvent are both plain aliases of sendEventToAllScreens.
     */
    fun dispatch(eventObject: Event) = sendEventToAllScreens(eventObject)

    fun dispatchEvent(eventObject: Event) = sendEventToAllScreens(eventObject)

    fun sendEventToAllScreens(eventObject: Event) {
        // Only screens on the stack receive events; lines without a screen and tracked activities
        // outside the stack are skipped.
        ScreenStack.lines
            .mapNotNull { it.screen }
            .forEach {
                it.dispatchEvent(eventObject)
            }
    }


    fun currentComponent(): ScreenComponent? {
        return ScreenStack.currentScreen()?.currentComponent
    }

    fun postMessage(message: ActionText) {
        // The message is dropped when there is no current component or it has no screen.
        val curScreen = currentComponent()?.screen ?: return
        ScreenMessageQueue.postMessage(curScreen, message)
    }

    fun startFromPush(context: Context) {
        LaunchScreenActivity.startFromPush(context)
    }

    fun findEntityStore(dcScreenComponent: ScreenComponent): EntityStore {
        // Takes the collection from the screen before the given one on the stack; with no previous
        // screen or component, a new empty store is returned.
        return ScreenStack.previousScreen(dcScreenComponent.screen)?.currentComponent?.collectionComponent
            ?: EntityStore()
    }
}
