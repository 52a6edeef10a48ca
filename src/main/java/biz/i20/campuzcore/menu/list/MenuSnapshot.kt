/*
 * Holds a menu entry's display state as a value built from a MenuModel. fromMenu reads the name,
 * visibility and display flags from the model and its params, and toString passes only four of
 * those values to MenuModel.describe.
 */
package biz.i20.campuzcore.menu.list

import biz.i20.campuzcore.app.core.component.list.entity.mapping.EntityMapper
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import biz.i20.data.database.entity.wrapper.menu.MenuModel

data class MenuSnapshot(
    val menuName: String,
    val isVisible: Boolean,
    var isExpanded: Boolean,
    val badgeCount: Int?,
    val sortOrder: Int,
    val image: Attachment?,
    val showMessagesCount: Boolean,
    val showEventCounter: Boolean
) {
    override fun toString(): String {
        // Only the name, the visibility and the two counter flags go into the text, so snapshots
        // that differ in expansion, badge, order or image print the same.
        return MenuModel.describe(menuName, isVisible, showMessagesCount, showEventCounter)
    }

    companion object {
        /**
         * isExpanded comes from an EntityMapper check on the params rather than from the model's
         * visibility, and image is null when the menu has no parent entity.
         */
        fun fromMenu(menu: MenuModel) : MenuSnapshot {
            return MenuSnapshot(menuName = menu.name,
            isVisible = menu.isVisible,
                isExpanded = EntityMapper().isVisible(menu.params),
                badgeCount = menu.params.programId,
                sortOrder = menu.eventCount,
                image = menu.parentEntity?.let { Attachment(it) },
                showMessagesCount = menu.params.getBooleanOr("isMessagesCountDisplayed"),
                showEventCounter = menu.params.getBooleanOr("showEventCounter"))
        }
    }
}
