/*
 * Returns the first menu item whose action points at a screen with the given component's id, or
 * null when nothing matches or the list is empty.
 */
package biz.i20.campuzcore.ui.activity

import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.data.database.entity.EntityNode

object MenuItemMatcher {
    fun findMatchingMenuItem(
        screen: ScreenComponent, menuItems: List<EntityNode>
    ): EntityNode? {
        val componentId = screen.componentObject.id
        for (menuItem in menuItems) {
            if (menuItem.action?.screen?.id == componentId) {
                return menuItem
            }
        }
        return null
    }
}
