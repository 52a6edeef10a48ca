package biz.i20.data.database.entity.wrapper.menu

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.getBooleanOr

/**
 * A menu entry read from its entity: its name, whether it shows, its counters and the entity
 * above it, whose image is the entry's icon.
 */
class MenuModel(val params: EntityNode) {

    val name: String get() = params.getString("name")

    val isVisible: Boolean get() = params.getBooleanOr("isVisible", true)

    val eventCount: Int get() = params.getInt("eventCount")

    val isMessagesCountShown: Boolean get() = params.getBooleanOr("isMessagesCountDisplayed")

    val isEventCounterShown: Boolean get() = params.getBooleanOr("showEventCounter")

    val parentEntity: EntityNode? get() = params.parent()

    override fun toString(): String = describe(name, isVisible, isMessagesCountShown, isEventCounterShown)

    companion object {
        fun describe(name: String, isVisible: Boolean, showMessagesCount: Boolean, showEventCounter: Boolean): String =
            "MenuModel(name=$name, isVisible=$isVisible, showMessagesCount=$showMessagesCount, " +
                    "showEventCounter=$showEventCounter)"
    }
}
