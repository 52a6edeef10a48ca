/*
 * Stacks two child views in a FrameLayout: an events list, and above it a menu list built from a
 * SAAS_MENU_LIST query. A boolean flag, switched by two event types, decides whether the menu view
 * is shown. The container's LayoutTransition animates those visibility changes. Both children are
 * added in init, and events that were queued before that point are dispatched right away.
 */
package biz.i20.campuzcore.instance.component

import android.animation.LayoutTransition
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.NoteScreenComponent
import biz.i20.campuzcore.component.factory2.FactoryRegistry
import biz.i20.campuzcore.profile.edit.ObservableFlag
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.MenuRepository
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen
import androidx.core.view.ViewCompat

class SaasMenuComponent(
    obj: Screen,
    screen: ScreenActivity,
) : ScreenComponent(obj, screen) {
    private val menuList =
        FactoryRegistry.create(
            EntityQuery().apply { setType("SAAS_MENU_LIST") },
            this,
        )

    /**
     * Falls back to a NoteScreenComponent over an empty Screen when no screen menu is created.
     */
    val eventsList = MenuRepository.createScreenMenu(screen) ?: NoteScreenComponent(Screen(), screen)

    val menuModeState = ObservableFlag()

    val serverMissing by lazy { ZalveroServerInfoStorage.resolveInstanceInfo() == null }

    init {
        addChild(menuList)
        addChild(eventsList)

        // Set after both children are attached, so the pending events dispatched below can reach
        // them.
        viewReady = true
        if (pendingEvents.isNotEmpty()) {
            dispatchEvents(pendingEvents)
        }
    }

    override fun createView(
        ctx: Context,
        group: ViewGroup?,
    ): View {
        val container = FrameLayout(ctx)

        val events = eventsList.inflateView(ctx, container)
        container.layoutTransition = LayoutTransition()
        container.addView(events)

        val menuView = menuList.inflateView(ctx, container)
        menuView.visibility = View.GONE

        menuModeState.addListener { visible ->
            menuView.visibility = if (!visible && !serverMissing) View.GONE else View.VISIBLE
        }
        // Notified right after the listener is added, so the visibility rule can be applied to the
        // current flag value rather than only to later changes.
        menuModeState.notifyChange()

        menuView.findViewById<RecyclerView>(ViewIds.list)?.let { ViewCompat.setNestedScrollingEnabled(it, false) }

        // Added after the events view, so in the FrameLayout the menu draws on top of it.
        container.addView(menuView)

        return container
    }

    override fun onBindView(v: View) {
        eventsList.bindRootView()
        menuList.bindRootView()
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        when (eventObject.eventType) {
            "SET_SAAS_EVENTS_MENU_MODE" -> {
                menuModeState.set(true)
            }
            "SET_SAAS_MENU_MENU_MODE" -> {
                menuModeState.set(false)
            }
        }
    }
}
