/*
 * A list row for a note that belongs to an event. It keeps the event row's behaviour but opens the
 * note action, and it reports the note's parent node as its entity.
 */
package biz.i20.campuzcore.listitem

import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.event.EventItem
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode

class EventNoteItem(obj: DataObject<*, *>, parent: BaseComponent) : EventItem(obj, parent) {

    /**
     * Fixed key, so every EventNoteItem shares one hash key whatever its component type.
     */
    override fun hashKey(): Int {
        return 984188535
    }

    /**
     * Built from the entity property, that is the note node itself, not the parent that entity()
     * returns.
     */
    override val destination: Action?
        get() = ActionFactory.shared.noteActionWithFlags(entity, true, false)

    val model: EntityNode
        get() = entity

    /**
     * This steps from the note up to its parent; a note with no parent throws here.
     */
    override fun entity(): EntityNode
        = model.parent()!!
}
