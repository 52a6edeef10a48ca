/*
 * Cached source of the user's schedule entities, fetched from the current schedule repository,
 * with an empty list as the fallback data.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.schedule

import biz.i20.campuzcore.schedule.ScheduleRepository as MyScheduleRepository
import biz.i20.campuzcore.channel.create.ComponentDataCache
import biz.i20.data.database.entity.EntityNode as EntityObject
import io.reactivex.Single

object MyScheduleUpdater : ComponentDataCache<List<EntityObject>>(30) {
    override fun createSource(): Single<List<EntityObject>> {
        val source = MyScheduleRepository.getCurrent()
        return source.getMySchedule()
    }

    override fun createFallbackData(): List<EntityObject> {
        return emptyList()
    }

    override fun toString(): String = "MyScheduleUpdater"
}
