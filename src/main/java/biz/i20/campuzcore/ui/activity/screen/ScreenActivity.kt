/*
 * Hosts one Screen object as a full activity. onCreate resolves the Screen through ScreenHelper,
 * reads its menu flags, picks a navigation controller (drawer, bottom bar or none) from those
 * flags and the menu mode in settings, builds the ScreenComponent, and wraps its view inside the
 * navigation layout in the overridden setContentView. Lifecycle callbacks, events, pushes, back
 * presses and activity results are passed to the component and the navigation controller, and
 * ScreenNavigator is told when the activity is created, destroyed, or enters or leaves
 * picture-in-picture. showScreen swaps in a different Screen inside the same activity and
 * navigation frame, and the companion builds launch intents and numbers screens in creation order.
 */
package biz.i20.campuzcore.ui.activity.screen

import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.access.EntityRepository
import app.search.ObjectRegistry
import ui.viewext.FabHelper
import biz.i20.campuzcore.R.anim as AnimationResources
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.application.ZalveroApplication
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.attach.menu.MenuMode
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.component.factory2.ScreenComponentFactory
import biz.i20.campuzcore.intercept.dialog.ScreenMessageQueue
import biz.i20.campuzcore.navigation2.ScreenNavigator
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ui.activity.screen.audio.AudioPlayerFragment
import biz.i20.campuzcore.ui.activity.screen.debug.DebugMenu
import biz.i20.campuzcore.ui.activity.screen.component.ScreenComponent as NavigationController
import biz.i20.campuzcore.ui.activity.screen.bottomnav.BottomNavigationController
import biz.i20.campuzcore.ui.activity.screen.drawer.DrawerController
import biz.i20.campuzcore.ui.activity.screen.navigation.none.NoneNavigation
import biz.i20.campuzcore.view.alert.AlertFragment
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.`object`.wrapper.media.AudioMedia
class ScreenActivity : AppCompatActivity() {

    /**
     * Set in onCreate and replaced by showScreen, which stops and destroys the old component
     * before assigning the new one.
     */
    lateinit var currentComponent: ScreenComponent
    /**
     * Assigned once in onCreate, before setContentView, because the override needs it to build the
     * surrounding layout; showScreen keeps it even when the new Screen's flags differ.
     */
    lateinit var navigationController: NavigationController

    /** The navigation controller when it is the drawer (hamburger menu), else null. */
    @get:JvmName("hamburgerControllerValue")
    val hamburgerController: DrawerController? get() = navigationController as? DrawerController

    /** The navigation controller when it is the bottom navigation, else null. */
    @get:JvmName("screenNavigationValue")
    val screenNavigation: BottomNavigationController? get() = navigationController as? BottomNavigationController

    /**
     * Both flags come from readInstanceFlags and are written in onSaveInstanceState, so a
     * recreated activity reads them back from the bundle instead of the Screen object.
     */
    private var addMenuButton = false
    private var openedFromListMenu = false

    /**
     * Cleared by showScreen; while true, finish plays the slide-out-up exit animation and
     * createComponent may ask for a close button.
     */
    var modal = false

    private val lifecycleObserver = DebugMenu(this)
    /**
     * Only matters together with modal: a modal that is not closable gets addCloseButton false.
     */
    private var modalClosable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("Lifecycle ${this.hashCode()} create")

        ScreenHelper.applyWindowStyle(this)

        supportFragmentManager.beginTransaction()
            .replace(ViewIds.alert_overlay, AlertFragment.newInstance())
            .commit()

        modal = intent.getBooleanExtra(EXTRA_MODAL, false)
        modalClosable = intent.getBooleanExtra(EXTRA_MODAL_IS_CLOSABLE, true)

        val screenObjectToUse = ScreenHelper.restoreComponent(savedInstanceState, this)
        // The flags must be read before createNavigationController, which decides on them.
        readInstanceFlags(screenObjectToUse, savedInstanceState)
        // The navigation controller must exist before setContentView below, because the override
        // uses it; reading the lateinit before this line would throw.
        navigationController = createNavigationController(screenObjectToUse)
        navigationController.onRestoreState(savedInstanceState)
        ScreenNavigator.shared.registerScreen(this, screenObjectToUse)
        currentComponent = createComponent(screenObjectToUse)
        currentComponent.onRestoreState(savedInstanceState)
        // The component's view is inflated against the content frame, but the setContentView
        // override places it inside the navigation controller's root view.
        setContentView(currentComponent.inflateView(this, findViewById(android.R.id.content)))
        setupScreen()
    }

    private fun createComponent(compObj: Screen): ScreenComponent {
        val component = ScreenComponentFactory.create(compObj, this)
        // Written after the factory call; modal true with modalClosable false gives false, so only
        // a closable modal asks for a close button.
        compObj.putValue("addCloseButton", modal && modalClosable)
        return component
    }

    private fun readInstanceFlags(obj: Screen, savedInstanceState: Bundle?) {
        // A saved bundle wins over the Screen object, so state captured in onSaveInstanceState
        // survives recreation.
        if (savedInstanceState != null) {
            addMenuButton = savedInstanceState.getBoolean("addMenuButton")
            openedFromListMenu = savedInstanceState.getBoolean("openedFromListMenu")
        } else {
            // Either key being true enables the menu button.
            addMenuButton =
                obj.getBooleanOr("addMenuButton") ||
                obj.getBooleanOr("IS_FROM_MENU")

            openedFromListMenu = obj.getBooleanOr("openedFromListMenu")
            // The list-menu marker is cleared on the shared Screen object once read, so only this
            // read sees it.
            obj.setValue("openedFromListMenu", null)
        }
    }

    private fun createNavigationController(component: Screen): NavigationController {
        val settingsManager = SettingsManager.getInstance()
        val defaultScreenId = settingsManager.screenSettings.defaultScreenComponentId
        val isDefaultScreen = component.id.toLong() == defaultScreenId
        // The default screen always shows a menu, even without addMenuButton; for example, id 5
        // with defaultScreenComponentId 5 passes here with both flags false.
        val showsMenuButton = addMenuButton || isDefaultScreen

        return if (!showsMenuButton) {
            NoneNavigation(this)
        } else {
            when (settingsManager.menuMode) {
                MenuMode.HAMBURGER -> DrawerController(this, component)

                // A tab-bar screen reached from the list menu gets no bottom bar, so TAB_BAR with
                // openedFromListMenu true yields NoneNavigation.
                MenuMode.TAB_BAR ->
                    if (openedFromListMenu)
                        NoneNavigation(this)
                    else
                        BottomNavigationController(this)

                MenuMode.NO_MENU, MenuMode.ONE ->
                    NoneNavigation(this)
            }
        }
    }

    override fun finish() {
        super.finish()
        // The transition override follows super.finish so that it replaces the exit animation.
        if (modal) {
            overridePendingTransition(AnimationResources.stay, AnimationResources.slide_out_up)
        }
    }

    /**
     * listOf evaluates both calls before any, so the navigation controller still receives the push
     * when the component has already handled it, unlike a short-circuit or.
     */
    fun consumePush(pushController: AbstractPushNotification) = listOf(
        currentComponent.handlePush(pushController),
        navigationController.handlesPush(pushController)
    ).any { it }

    fun dispatchEvent(event: Event) {
        currentComponent.onEvent(event)
        navigationController.onEvent(event)
    }

    fun setupScreen() {
        currentComponent.bindRootView()
        lifecycleObserver.show()

        if (isMainScreen()) {
            SessionController.obtainInstance().updateChecker.refresh()
        }

        // Messages queued while no screen was set up are shown once this one is.
        ScreenMessageQueue.instance.showPending(this)
    }

    fun showAudios(audios: List<AudioMedia>, startId: Int = 0) {
        AudioPlayerFragment.fromAudios(audios, startId)
            .show(supportFragmentManager, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The last argument is null when there is no result intent or it has no finishedComponent
        // extra.
        currentComponent.onActivityResult(requestCode, resultCode, data, data?.getStringExtra("finishedComponent"))

        FabHelper.hideKeyboard(this)
    }

    override fun onBackPressed() {
        // Short-circuits: the blocking-child check runs only if the navigation controller did not
        // consume the press, and the screen closes only if neither objects.
        if (!navigationController.handlesBackPress() && !currentComponent.hasBlockingChild()) {
            ScreenNavigator.shared.closeLastComponent(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentComponent.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.d("Lifecycle ${this.hashCode()} destroy")

        ScreenNavigator.shared.unregisterScreen(this)

        currentComponent.onDestroy()
        navigationController.onShow()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        currentComponent.onStart()
        navigationController.onHide()
    }

    override fun onPause() {
        super.onPause()

        Timber.d("Lifecycle ${this.hashCode()} pause")

        currentComponent.onStop()
        navigationController.onDestroy()
        lifecycleObserver.onStart()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (isInPictureInPictureMode) {
            ScreenNavigator.shared.pipScreen(this)
        } else {
            ScreenNavigator.shared.restorePip(this)
            // Runs only on leaving picture-in-picture; with a minimum of 320dp and a restored
            // width of 300dp, the activity finishes.
            finishIfTooNarrow(newConfig)
        }

        Timber.d("onPictureInPictureModeChanged $isInPictureInPictureMode, $newConfig")
        currentComponent.onMultiWindowModeChanged(isInPictureInPictureMode, newConfig)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // After the saved state is applied, a bottom bar re-selects its current tab; the other
        // controllers skip this.
        super.onRestoreInstanceState(savedInstanceState)
        (navigationController as? BottomNavigationController)
            ?.selectCurrentTab()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("Lifecycle ${this.hashCode()} resume")

        currentComponent.onPause()
        navigationController.onAttach()
        lifecycleObserver.onStop()
        AppUpdateChecker.checkForUpdate(this)
        SessionController.obtainInstance().onAppForeground()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentComponent.onCreate(outState)
        outState.run {
            // restoreComponent reads this id back when the activity is recreated, and the two
            // flags feed the saved-state branch of readInstanceFlags.
            putInt("STATE_COMPONENT_GENERATED_ID", currentComponent.componentObject.generatedId)
            putBoolean("addMenuButton", addMenuButton)
            putBoolean("openedFromListMenu", openedFromListMenu)
        }
    }

    override fun onStart() {
        super.onStart()
        currentComponent.onResume()
        navigationController.onDetach()
        lifecycleObserver.onPause()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("Lifecycle ${this.hashCode()} stop")
        lifecycleObserver.onResume()
        currentComponent.onDestroyView()
        navigationController.onRefresh()
    }

    fun reloadCurrentScreen() {
        // Nothing happens when the repository has no item with the current generated id.
        EntityRepository
            .findItemByGeneratedId(currentComponent.componentObject.generatedId)
            ?.let { showScreen(it) }
    }

    private fun isScreenNumOne(): Boolean {
        // The value is -1 when the extra is absent, so an activity launched without createIntent
        // never counts as the main screen.
        return intent.getIntExtra(EXTRA_SCREEN_NUM, -1) == 1
    }

    private fun isMainScreen(): Boolean {
        return isScreenNumOne()
    }

    private fun finishIfTooNarrow(newConfig: Configuration) {
        val minimumDp = FabHelper.getMinWidthDp(this)
        if (newConfig.screenWidthDp < minimumDp) {
            finish()
        }
    }

    /**
     * The properties at the top use JvmName getters because their default JVM getter names would
     * clash with these two functions.
     */
    fun getHamburgerController(): DrawerController? {
        return navigationController as? DrawerController
    }

    fun getScreenNavigation(): BottomNavigationController? {
        return navigationController as? BottomNavigationController
    }

    fun showScreen(newScreenObj: Screen) {
        // Posted to the UI thread so callers on other threads can use it; the old component is
        // torn down before anything new is built.
        runOnUiThread {
            currentComponent.onStop()
            currentComponent.onDestroyView()
            currentComponent.onDestroy()
            // A null bundle forces the flags to be re-read from the new Screen object.
            readInstanceFlags(newScreenObj, null)

            if (modal) {
                // Clearing modal gives the new component addCloseButton false and stops finish
                // from playing the modal animation.
                modal = false
            }

            currentComponent =
                createComponent(newScreenObj).apply {
                    onRestoreState(null)
                }

            val container = navigationController.getRootView()
            // The old component's views are removed from the navigation root before the new view
            // is added, so only one screen view is shown.
            container.removeAllViews()
            currentComponent.apply {
                val view = inflateView(this@ScreenActivity, container)
                container.addView(view)
                rootView = view
                bindRootView()
                onResume()
                onPause()
            }

            // A drawer left open over the old screen is closed; with other controllers the call is
            // skipped.
            getHamburgerController()?.setDrawerOpen(false)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Every resource lookup in this activity goes through the context wrapped by the language
        // manager.
        super.attachBaseContext(ZalveroApplication.languageManager.wrapContext(newBase))
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // The layout-id overload replaces the content with screen_activity, so the view passed in
        // ends up inside the navigation controller's root view, not directly in the content frame.
        setContentView(LayoutIds.screen_activity)

        val container = findViewById<ViewGroup>(ViewIds.navigation_container)
        // The navigation view is created, added to navigation_container and reported through
        // onViewAttached before the screen view is placed in its root.
        val navigationView = navigationController.createView(this, container)
        container.addView(navigationView)
        navigationController.onViewAttached(navigationView)
        navigationController.getRootView().addView(view)
    }

    companion object Factory {

        const val EXTRA_SCREEN_COMPONENT_OBJECT_GENERATED_ID = "EXTRA_SCREEN_COMPONENT_OBJECT_GENERATED_ID"
        const val EXTRA_MODAL = "EXTRA_MODAL"
        const val EXTRA_MODAL_IS_CLOSABLE = "EXTRA_MODAL_IS_CLOSABLE"
        const val EXTRA_SCREEN_NUM = "EXTRA_SCREEN_NUM"

        /**
         * A process-wide counter that each createIntent call increments; nothing here resets it.
         */
        private var screenNum = 0

        init {
            // Runs once, when the companion is first used.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        fun getScreenNum() = screenNum
        fun setScreenNum(it: Int) {
            screenNum = it
        }

        fun createIntent(
            context: Context,
            screen: Screen,
            modal: Boolean = false,
            modalClosable: Boolean = true
        ): Intent {
            // Incremented before it goes into the intent, so the first intent built in a process
            // carries 1, which isMainScreen treats as the main screen and which triggers the
            // update check.
            setScreenNum(getScreenNum() + 1)
            // The Screen is registered under its hash code, and only that key travels in the
            // intent for restoreComponent to look up.
            val objectId = screen.hashCode()
            ObjectRegistry.instance
                .register(objectId, screen)
            return Intent(context, ScreenActivity::class.java)
                .putExtra(EXTRA_SCREEN_COMPONENT_OBJECT_GENERATED_ID, objectId)
                .putExtra(EXTRA_MODAL, modal)
                .putExtra(EXTRA_MODAL_IS_CLOSABLE, modalClosable)
                .putExtra(EXTRA_SCREEN_NUM, getScreenNum())
        }
    }
}
