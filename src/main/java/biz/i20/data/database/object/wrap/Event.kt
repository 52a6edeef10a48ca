package biz.i20.data.database.`object`.wrap

import biz.i20.data.database.`object`.wrapper.EntityWrapper
import biz.i20.data.database.entity.EntityNode

/**
 * An "event" entity; an id above 0 means the server already has it.
 */
class Event(entity: EntityNode) : EntityWrapper<Event>(entity, ::Event)
