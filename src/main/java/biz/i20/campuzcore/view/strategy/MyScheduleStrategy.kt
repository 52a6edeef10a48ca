/*
 * Feeds the current user's schedule of meetings, events and contests from PendingScheduleSync's
 * full schedule, with a limit of 5. Its watch-all action opens the schedule by date under the "my
 * calendar" title and, unlike the other strategies, passes no entity list.
 */
package biz.i20.campuzcore.view.strategy

import app.util.types.ArrayCollectionType
import app.util.types.CollectionType
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.schedule.PendingScheduleSync
import biz.i20.campuzcore.section.component.WatchAllComponent
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Observable

/**
 * current user schedule
 */
class MyScheduleStrategy(viewObj : EntityQuery) : ComponentStrategy(viewObj) {
    companion object {}

    override fun getCollectionType(): CollectionType = ArrayCollectionType("meeting", "event", "contest")

    override val limit: Int get() = 5

    override fun createEntity(component: WatchAllComponent) : Action {
        val evnt_title = component.getStringRes(StringRes.my_calendar)

        return ActionFactory.shared.myScheduleDateAction(evnt_title)
    }

    /**
     * Always reports more data, overriding the base default.
     */
    override fun hasMore() = true

    override fun generate(params: Unit): Observable<List<EntityNode>> {
        return PendingScheduleSync.current().getFullSchedule().toObservable()
    }
}
