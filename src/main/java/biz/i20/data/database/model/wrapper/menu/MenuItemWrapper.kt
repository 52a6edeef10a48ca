package biz.i20.data.database.model.wrapper.menu

import biz.i20.data.database.entity.EntityNode

/**
 * A menu entry as a tab shows it: its name and the id of its icon image.
 */
class MenuItemWrapper(val entity: EntityNode) {

    val name: String get() = entity.getString("name")

    /**
     * Null when the entry has no image.
     */
    val imageId: Int? get() = entity.getIntOrNull("image")?.takeIf { it > 0 }
}
