/*
 * Hosts the screen inside a drawer layout whose left drawer shows a menu component built for an
 * app instance. At construction the menu is made from the screen's regions: the SaaS instance is
 * used when any component type is an instance screen, otherwise the current instance. That
 * instance's entity gets the "hamburger_menu" template before the factory builds it, and an
 * unknown component is used when no entity exists. createView inflates the layout, inserts the
 * menu view and installs the slide listener, so anything that reads the lateinit binding must run
 * after it. Events, pushes, saved state and lifecycle calls are forwarded to the menu component.
 */
package biz.i20.campuzcore.ui.activity.screen.drawer

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.UnknownComponent
import biz.i20.campuzcore.screen.component.template.ScreenComponent as ComponentScreenComponent
import biz.i20.campuzcore.component.factory2.ScreenComponentFactory
import biz.i20.campuzcore.platform.app.manager.instance.AppInstanceHelper
import biz.i20.campuzcore.databinding.NavigationControllerDrawerBinding
import biz.i20.campuzcore.instance.component.SaasMenuComponent
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.ui.activity.screen.component.ScreenComponent
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.data.database.entity.Screen
import app.access.EntityRepository
import app.realm.repository.ScreenComponentRepository
import app.realm.repository.TemplateRepository
import timber.log.Timber

class DrawerController(screen: ScreenActivity, component: Screen) : ScreenComponent(screen) {

    /**
     * Built in the constructor, before createView, so the menu view exists when the layout is
     * inflated.
     */
    private val menuComponent =
        createMenuComponent(screen, component) ?: UnknownComponent.create()

    private lateinit var binding: NavigationControllerDrawerBinding

    val isDrawerOpen get() = binding.drawer.isDrawerOpen(Gravity.LEFT)

    override fun createView(ctx: Context, parent: ViewGroup): View {
        binding = DataBindingUtil.inflate(
            ctx.inflater,
            R.layout.navigation_controller_drawer,
            parent,
            false
        )
        // The menu component inflates its view against the container and is then added to it.
        binding.menuContainer.addView(menuComponent.inflateView(ctx, binding.menuContainer))
        setupDrawer(binding)
        return binding.root
    }

    override fun refresh() {
        menuComponent.bindRootView()
    }

    /**
     * An open drawer is closed and the back press is reported as handled. A closed drawer returns
     * false so others may handle it.
     */
    override fun handlesBackPress(): Boolean {
        val wasOpen = isDrawerOpen
        if (wasOpen) {
            setDrawerOpen(false)
        }
        return wasOpen
    }

    override fun handlesPush(pushController: AbstractPushNotification): Boolean {
        return menuComponent.handlePush(pushController)
    }

    override fun onRestoreState(state: Bundle?) {
        super.onRestoreState(state)
        menuComponent.onRestoreState(state)
    }

    /**
     * Each lifecycle override below runs the base implementation first and then calls into the
     * menu component.
     */
    override fun onShow() {
        super.onShow()
        menuComponent.onDestroy()
    }

    override fun onEvent(event: Event) {
        super.onEvent(event)
        menuComponent.onEvent(event)
    }

    override fun onHide() {
        super.onHide()
        menuComponent.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        menuComponent.onStop()
    }

    override fun onAttach() {
        super.onAttach()
        menuComponent.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        menuComponent.onResume()
    }

    override fun onRefresh() {
        super.onRefresh()
        menuComponent.onDestroyView()
    }

    override fun getRootView(): ViewGroup = binding.content

    fun setDrawerOpen(open: Boolean) {
        // DrawerLayout throws IllegalArgumentException when no drawer view has the given gravity.
        // That case is logged with the current component and menu mode instead of being rethrown.
        try {
            if (open) {
                binding.drawer.openDrawer(Gravity.LEFT)
            } else {
                binding.drawer.closeDrawer(Gravity.LEFT)
            }
        } catch (ex: IllegalArgumentException) {
            Timber.e(ex, "Drawer not found for ${screen.currentComponent} with screenStrategy = ${ScreenNavigator.menuMode()}")
        }
    }

    private fun setupDrawer(binding: NavigationControllerDrawerBinding) {
        // The listener receives the content frame so it can move the content while the drawer
        // slides.
        binding.drawer.addDrawerListener(
            DrawerSlideListener(
                menuComponent,
                this,
                binding.content,
                binding.drawer,
                screen
            )
        )
        // The drawer starts unlocked; the slide listener may lock it while settling and unlock it
        // again on close.
        binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        // The view to unlock is taken from a SaaS menu's eventsList or, for a template screen
        // component, from the component itself. Otherwise nothing extra is unlocked.
        val eventsList =
            (menuComponent as? SaasMenuComponent)?.eventsList ?: (menuComponent as? ComponentScreenComponent)
        val imageView = eventsList?.screenView
        imageView?.let { binding.drawer.set(it.view) }
    }

    private fun createMenuComponent(
        activity: ScreenActivity,
        component: Screen
    ): BaseComponent? {
        // This is an instance menu when any component in any region has a type listed as an
        // instance screen.
        val isInstanceMenu = component.regions.flatMap { it.components }
            .let { it.isNotEmpty() && it.any { l -> l.type in ScreenRules.getInstanceScreens() } }
        val appInstance = if (isInstanceMenu) {
            AppInstanceHelper.getSaasOrThrow()
        } else {
            AppInstanceHelper.current
        }.appInstance
        // When no entity is found this returns null, and the property falls back to
        // UnknownComponent.
        val entity = EntityRepository.findItemById(appInstance.id)
        return entity?.let {
            // The stored entity is updated before the factory runs, so the component is built with
            // the hamburger template and the updater flag.
            ScreenComponentRepository().updateExisting(it) { realm, instance ->
                instance.location = TemplateRepository.findByNameInRealm(realm, "hamburger_menu")
                instance.putValue(realm, "SLEEP_UPDATERS_ON_START", true)
            }

            ScreenComponentFactory.create(it, activity)
        }
    }

    companion object

}

/** Unlocks the drawer panel that holds [view] (the menu's events list), so it opens by swipe. */
private fun DrawerLayout.set(view: View) {
    var panel: View = view
    // Climbs parents until reaching a direct child of this layout. It returns unchanged if the
    // view is not inside the layout.
    while (panel.parent !== this) panel = panel.parent as? View ?: return
    setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, panel)
}
