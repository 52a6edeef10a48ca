package biz.i20.data.database.`object`.model.events

import biz.i20.data.database.entity.EntityNode

/**
 * The number of events an entity counts, kept in its "eventCount" param.
 */
class EventCounter(private val entity: EntityNode) {

    val eventCount: Int get() = entity.getInt("eventCount")

    fun setEventCount(count: Int) = entity.putValue("eventCount", count)
}
