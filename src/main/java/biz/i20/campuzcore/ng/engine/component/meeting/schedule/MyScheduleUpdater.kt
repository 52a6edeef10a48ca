package biz.i20.campuzcore.ng.engine.component.meeting.schedule

import biz.i20.campuzcore.common.repository.MyScheduleRepository
import biz.i20.campuzcore.channel.create.ComponentDataCache
import biz.i20.data.database.entity.EntityNode as EntityObject
import f.c.y

object MyScheduleUpdater : ComponentDataCache<List<EntityObject>>(30) {
    override fun createSource(): y<List<EntityObject>> {
        val source = MyScheduleRepository.getInstance()
        return source.getMySchedule()
    }

    /**
     * The fallback is an empty list, so consumers always get a list.
     */
    override fun createFallbackData(): List<EntityObject> {
        return emptyList()
    }

    override fun toString(): String = "MyScheduleUpdater"
}
