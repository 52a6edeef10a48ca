/*
 * Declares the schedule operations on an EntityNode: two synchronous Boolean members, two that
 * return a Single, and default aliases that forward to them.
 */
package biz.i20.campuzcore.calendarsync

import biz.i20.data.database.entity.EntityNode
import io.reactivex.Single

interface EventScheduleOps {
    fun registerEventSync(entity: EntityNode): Boolean
    fun scheduleEvent(entity: EntityNode): Single<Boolean>
    fun unregisterEventSync(entity: EntityNode): Boolean
    fun unscheduleEvent(entity: EntityNode): Single<Boolean>

    /** Other names callers use for the operations above. */
    fun isScheduled(entity: EntityNode): Boolean = registerEventSync(entity)
    fun isUnscheduled(entity: EntityNode): Boolean = unregisterEventSync(entity)
    /**
     * These defaults only forward, so an implementation overrides the four abstract members and
     * the aliases follow.
     */
    fun registerEventAsync(entity: EntityNode): Single<Boolean> = scheduleEvent(entity)
    fun unregisterEventAsync(entity: EntityNode): Single<Boolean> = unscheduleEvent(entity)
}
