/*
 * Hosts one screen built from a template. onRestoreState applies the top bar and turns each region
 * that has components and is named in the template into a ComponentGroup. createView then inflates
 * the template layout, optionally wrapped with a fire button, puts each group's view into the view
 * tagged with its region name, and flushes queued events. onBindView binds the groups and adds
 * search. createView must follow onRestoreState because it only inflates groups that already
 * exist, and events that arrive before the view exists wait in pendingEvents.
 */
package biz.i20.campuzcore.screen.component.template

import biz.i20.data.database.entity.getBooleanOr
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.action.ScreenTemplates
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.ComponentGroup
import biz.i20.campuzcore.search.ui.ExpandingSearchComponent
import biz.i20.campuzcore.topbar.TopBarComponent
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.campuzcore.util.dialog.SaasDialogs
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.entity.Template
import app.search.EntityStore
import ui.viewext.FabHelper as KeyboardUtils
open class ScreenComponent constructor(
    obj: Screen,
    val screen: ScreenActivity
) :
    BaseComponent(obj, null) {
    companion object {
        /**
         * A component of any of these types in any region hides the fire button.
         */
        private val COMPONENT_TYPES = listOf(
            "fire",
            "indoor",
            "map",
            "fire_next_event_choose",
            "INSTANCE",
            "playlist",
            "auth",
            "guide",
            "fireguide"
        )

        /**
         * Builds a screen from the named template. It shares the source screen's params and gets a
         * "content" query for the source screen's entity.
         */
        fun create(template: String, sourceScreen: Screen, screen: ScreenActivity): ScreenComponent {
            val newScreen = Screen(template)
            newScreen.params = sourceScreen.params
            newScreen.addComponent("content", EntityQuery(sourceScreen.entity))
            return ScreenComponent(newScreen, screen)
        }

        /**
         * Same as create, but the content query is built from a type alone and no params are
         * carried over.
         */
        fun createForType(template: String, componentType: String, screen: ScreenActivity): ScreenComponent {
            val newScreen = Screen(template)
            newScreen.addComponent("content", EntityQuery.create(componentType))
            return ScreenComponent(newScreen, screen)
        }
    }

    override val activity: ScreenActivity get() = screen

    var screenView: ScreenView? = null
        private set
    private var searchComponent: ExpandingSearchComponent? = null
    val components: MutableList<ComponentGroup> = mutableListOf()
    /**
     * False until createView has inflated every group. Until then onEvent queues events into
     * pendingEvents instead of dispatching them.
     */
    protected var viewReady: Boolean = false
    protected val pendingEvents: MutableList<Event> = mutableListOf()
    val lazyCache: EntityStore by lazy { ScreenNavigator.findEntityStore(this) }
    var cache: EntityStore = EntityStore()
    val screenObj: Screen
        get() = componentObject as Screen

    /**
     * The JVM name keeps this getter from clashing with the getTopBar() function declared below.
     */
    @get:JvmName("topBarValue")
    val topBar: TopBarComponent?
        get() {
            return findComponent("topbar") as TopBarComponent?
        }

    fun getToolbar(): TopBarComponent? = topBar

    fun getTopBar(): TopBarComponent? = topBar

    /**
     * Resolved during construction from the screen's own template. It falls back to the "content"
     * template when that is missing or has a blank name, and it picks both the layout and which
     * regions are kept.
     */
    private val contentKey: Template = resolveContentKey()

    private fun setupSearch(root: View) {
        // Search is added only when showSearch is set and the screen has a content region. Its
        // view goes into the view with id content.
        val canShow = screenObj.getBooleanOr("showSearch")
        val hasContentRegion = screenObj.hasRegion("content")
        if (!(canShow && hasContentRegion)) {
            return
        }
        val component = ExpandingSearchComponent.create(this)
        searchComponent = component
        val host: ViewGroup = root.findViewById(R.id.content)
        val view = component.inflateView(screen, host)
        host.addView(view)
        component.onBindView(view)
    }

    private fun forEachComponent(action: (BaseComponent) -> Unit) {
        childComponents.forEach(action)
    }

    private fun resolveContentKey(): Template {
        val current = screenObj.template?.takeIf { it.templateName.isNotBlank() }
        return current ?: ScreenTemplates.templateFor("content")
    }

    /**
     * The button shows only when settings enable it, no component has a listed type, no list
     * component is flagged isCurrentEvents or has filterComponentId, and the screen id differs
     * from the current user's id. For example, a screen holding a "map" component fails the type
     * check and gets no button.
     */
    private fun shouldShowFireButton(): Boolean {
        if (!SettingsManager.getInstance().isFireButtonEnabled()) {
            return false
        }
        val regions = screenObj.regions
        val components = regions.map { it.components }.flatten()
        // all() is true when there are no components, so a screen with no components passes this
        // check.
        val hasAllowed = components.all { it.type !in COMPONENT_TYPES }
        // A list showing current or filtered events also hides the button
        val hasFireList = components.all {
            it.type != "list" ||
                    !(it.getBooleanOr("isCurrentEvents", false) || it.hasKey("filterComponentId"))
        }
        if (!hasAllowed || !hasFireList) {
            return false
        }
        if (isActiveScreen()) {
            return false
        }
        return true
    }

    private fun isActiveScreen(): Boolean {
        val currentUser = SettingsManager.getInstance().currentUser.userId
        return screenObj.id == currentUser
    }

    fun finishWithResult(resultCode: Int, data: Intent?) {
        screen.setResult(resultCode, data)
        screen.finish()
    }

    fun findComponent(componentType: String): BaseComponent? {
        // Asks the first group that supports the type, and returns null when no group does.
        return components.firstOrNull { it.supportsComponentType(componentType) }?.findComponent(componentType)
    }

    fun hasComponentOfTypes(componentTypes: List<String>): Boolean {
        // Reads the screen's region definitions, so it also sees regions that were never turned
        // into groups.
        val types = screenObj.regions.map { it.components }.flatten().map { it.type }
        return types.any { it in componentTypes }
    }

    override fun hasBlockingChild(): Boolean {
        // Evaluation short-circuits. handleBack, which may show the exit dialog, runs only when
        // search has no blocking child, and a shown dialog counts as blocking.
        return (searchComponent?.hasBlockingChild() == true || handleBack()) || super.hasBlockingChild()
    }

    private fun handleBack(): Boolean {
        if (ScreenRules.isExcludedScreen(this) && ScreenRules.canUseFeature()) {
            SaasDialogs.showExitConfirmation(screen)
            return true
        }
        return false
    }

    protected fun dispatchEvents(eventsList: MutableList<Event>) {
        // Each event goes to every child before the next event is sent. The list is cleared
        // afterwards, which empties pendingEvents when that list is the argument.
        for (event in eventsList) {
            forEachComponent {
                it.onEvent(event)
            }
        }
        eventsList.clear()
    }


    override fun onRestoreState(savedState: Bundle?) {
        // Applied first so that a top bar region it inserts is among the regions turned into
        // groups below.
        TopBarHelper.applyTopBar(screenObj)

        val regions = screenObj.regions
        for (region in regions) {
            if (!region.hasComponents()) {
                continue
            }
            val matchRegion = contentKey.regions.any { it.regionName == region.regionName }
            if (matchRegion) {
                val group = ComponentGroup.create(region, this)
                components.add(group)
            }
        }
        addChildren(components)
        super.onRestoreState(savedState)
    }

    override fun onEntitiesPicked(entities: List<EntityNode>) {
        forEachComponent { it.onEntitiesPicked(entities) }
    }

    override fun onEvent(eventObject: Event) {
        if (viewReady) {
            forEachComponent { it.onEvent(eventObject) }
        } else {
            pendingEvents.add(eventObject)
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideKeyboard(screen)
    }

    override fun createView(ctx: Context, container: ViewGroup?): View {
        val layoutClass = contentKey.templateName
        // The layout resource is named after the template, so a template named grid loads
        // template_grid.
        val layoutId = ZalveroUtils.getResourceId(ctx, "layout", "template_$layoutClass")
        val rootView = if (shouldShowFireButton()) {
            createFireLayout(ctx, layoutId)
        } else {
            LayoutInflater.from(ctx).inflate(layoutId, container, false)
        }
        screenView = ScreenView(contentKey, rootView)

        val iterator = components.listIterator()
        for (group in iterator) {
            // A region with no view tagged with its name still has its view inflated, but that
            // view is not attached anywhere.
            val viewGroup = rootView.findViewWithTag<ViewGroup>(group.regionObject.regionName)
            val view = group.inflateView(ctx, viewGroup)
            viewGroup?.addView(view)
        }
        // Set only after every group is inflated, so the flushed events reach children that
        // already have views.
        viewReady = true
        if (pendingEvents.isNotEmpty()) {
            dispatchEvents(pendingEvents)
        }
        return rootView
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        screenView?.bind(screenObj)
        for (group in components) {
            // The non-null assertion throws for a group that has no root view yet.
            val hostView = group.rootView!!
            group.onBindView(hostView)
        }
        // Search is set up after the groups are bound, inside the bound root view.
        setupSearch(v)
    }

    override fun onBackPressed(): Boolean {
        screen.finish()
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        // A new intent finishes this screen with RESULT_OK and hands the intent back as the result
        // data.
        finishWithResult(Activity.RESULT_OK, intent)
    }

    override fun bubbleEvent(eventObject: Event) {
        ScreenNavigator.sendEventToAllScreens(eventObject)
    }

    /**
     * Wraps the template in a full-size CoordinatorLayout and floats the fire button at its bottom
     * right.
     */
    private fun createFireLayout(ctx: Context, layoutId: Int): View {
        val coordinatorLayout = CoordinatorLayout(ctx)
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        coordinatorLayout.layoutParams = lp
        val inflater = LayoutInflater.from(ctx)
        inflater.inflate(layoutId, coordinatorLayout)
        val button = inflater.inflate(R.layout.fire_btn, coordinatorLayout, false)
        val imageButton = button.findViewById<ImageButton>(R.id.fire_btn)
        coordinatorLayout.addView(imageButton)
        // The cast holds because the button was inflated with the coordinator as root, which gives
        // it coordinator layout params.
        val buttonParams = imageButton.layoutParams as CoordinatorLayout.LayoutParams
        buttonParams.gravity = Gravity.BOTTOM or Gravity.RIGHT

        imageButton.setOnClickListener { view ->
            val isContest = SettingsManager.getInstance().isAuthRequired() &&
                    !UserManager.getInstance().isAuthorized
            val action = if (isContest)
                ActionFactory.authAction()
            else
                ActionFactory.pointSettingsAction()
            launchPick(action)
        }
        return coordinatorLayout
    }


    override fun toString(): String = "ScreenComponent $components"
}
