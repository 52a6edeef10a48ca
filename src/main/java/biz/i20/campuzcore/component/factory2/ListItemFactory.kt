/*
 * Chooses the list row component for an entity query from the query's root node. If the node is
 * not a section header, the choice follows the type of the node's parent. Users and events get
 * dedicated rows. Everything else gets a default row whose class depends on a note-mode setting
 * read at creation time.
 */
package biz.i20.campuzcore.component.factory2

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ExtraMenuItem
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.EventNoteItem
import biz.i20.campuzcore.listitem.NoteItem
import biz.i20.campuzcore.listitem.TagListItem
import biz.i20.campuzcore.app.ui.component.section.SectionHeaderItem
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery

object ListItemFactory {
    private fun createDefaultComponent(item: DataObject<*, *>, parentComponent: BaseComponent): ListItem {
        // The setting is read on every call, so toggling it affects only rows created afterwards,
        // not rows that already exist.
        return if (SettingsManager.getInstance().isNoteModeEnabled2) {
            NoteItem(item, parentComponent)
        } else {
            TagListItem(item, parentComponent)
        }
    }
    fun create(obj: EntityQuery, parentComponent: BaseComponent): ListItem {
        val node = obj.rootNode()

        // Section headers are matched before the parent lookup, so a header node is never routed
        // by its parent's type.
        return if (node.isType("SECTION_HEADER")) {
            SectionHeaderItem(obj, parentComponent)
        } else {
            // The item kind follows the type of the object the node links to
            when (node.parent()?.type) {
                // A node without a parent gets the same default row as a parent of any unlisted
                // type.
                null -> {
                    createDefaultComponent(obj, parentComponent)
                }
                "user" -> {
                    ExtraMenuItem(obj, parentComponent)
                }
                "event" -> {
                    EventNoteItem(obj, parentComponent)
                }
                else -> {
                    createDefaultComponent(obj, parentComponent)
                }
            }
        }
    }

}
