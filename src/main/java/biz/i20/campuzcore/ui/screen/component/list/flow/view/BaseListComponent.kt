package biz.i20.campuzcore.ui.screen.component.list.flow.view

import android.os.Bundle
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode

/**
 * The part of a list component that turns its entities into rows ([Item], shown by a [VH]) and
 * follows the list component's lifecycle.
 */
abstract class BaseListComponent<Item, VH>(
    private val parent: BaseComponent,
    private val componentFactory: (List<EntityNode>) -> List<Item>
) {
    val activity: ScreenActivity
        get() = parent.activity

    fun turnIntoComponents(entities: List<EntityNode>): List<Item> = componentFactory(entities)

    /** The items the list shows now. */
    protected val components: MutableList<Item> = mutableListOf()

    fun replaceComponents(items: List<Item>) {
        components.clear()
        components.addAll(items)
    }

    /**
     * True when the list handled the back press.
     */
    open fun onBackPressed(): Boolean = false

    open fun onStart() {
    }

    open fun onPause() {
    }

    open fun onResume() {
    }

    open fun onSaveInstanceState(bundle: Bundle?) {
    }

    open fun onEvent(eventObject: Event) {
    }

    /**
     * True when the push is for this list and waits to be shown in it.
     */
    open fun hasPendingPush(pushController: AbstractPushNotification): Boolean = false
}
