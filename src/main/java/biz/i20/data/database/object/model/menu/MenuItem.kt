/*
 * Wraps a menu entity node and lazily exposes its name, child menu entries, event count and image
 * lookup. It also builds a one-line text label from the item's flags.
 */
package biz.i20.data.database.`object`.model.menu

import biz.i20.data.database.entity.getBooleanOr
import app.access.EntityRepository
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.model.events.EventCounter
import biz.i20.data.database.`object`.wrapper.EntityWrapper

class MenuItem(entity: EntityObject): EntityWrapper<MenuItem>(entity, ::MenuItem) {

    val name : String by lazy { entity["name"] }

    /**
     * Only child nodes of type menu are wrapped and other children are skipped. The list is built
     * once, on first access.
     */
    private val menuItems: List<MenuItem> by lazy {
        entity.children
            .asSequence()
            .filter { it.isType("menu") }
            .map(::MenuItem)
            .toList()
    }
    /**
     * A new EventCounter is made for this item and read once. The value is then cached, so later
     * changes do not show here.
     */
    val eventCount : Int by lazy { EventCounter(entity).eventCount }

    val imageId : Int? by lazy { entity.getIntOrNull("image") }

    /**
     * Looked up once, using the nullable imageId.
     */
    val parentEntity : EntityObject? by lazy { EntityRepository.findImage(imageId) }

    val hasMenuItems : Boolean get() = children.isNotEmpty()

    /**
     * Read from the entity on every access instead of being cached.
     */
    val isEventCounterShown : Boolean get() = entity.getBooleanOr("showEventCounter")

    val isMessagesCountShown : Boolean get() = entity.getBooleanOr("isMessagesCountDisplayed")

    override fun toString(): String {
        return format(name, hasMenuItems, isMessagesCountShown, isEventCounterShown)
    }

    companion object {
        /**
         * The label is the name, then " expandable" if the item has sub-items, then at most one
         * badge, with messages taking priority over events. For example, ("News", true, false,
         * true) gives "News expandable badge=events".
         */
        fun format(
            name : String,
            hasMenuItems : Boolean,
            messageCountable : Boolean,
            eventCounter : Boolean
        ) : String {
            return buildString {
                append(name)
                if (hasMenuItems) append(" expandable")
                if (messageCountable) {
                    append(" badge=messages")
                } else if (eventCounter) {
                    append(" badge=events")
                }
            }
        }
    }
}
