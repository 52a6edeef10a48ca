package biz.i20.campuzcore.calendarsync

import biz.i20.data.database.entity.EntityNode
import io.reactivex.Single

/**
 * Schedule operations on an entity; each Single emits whether the change was made.
 */
interface EventScheduleOps {
    fun isScheduled(entity: EntityNode): Boolean
    fun scheduleEvent(entity: EntityNode): Single<Boolean>
    fun isUnscheduled(entity: EntityNode): Boolean
    fun unscheduleEvent(entity: EntityNode): Single<Boolean>
}
