/*
 * Fans each event operation out to a list of EventScheduleOps members and reports success if any
 * member succeeded. Synchronous calls run every member in list order. Reactive calls zip the
 * members' Singles and combine their results through the shared zipper. The factory builds the
 * member list and leaves out any member whose create returned null.
 */
package biz.i20.campuzcore.calendarsync

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.data.myschedule2.controller.alarm.EventAlarmScheduler
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.data.database.entity.EntityNode as EntityObject
import io.reactivex.Single
import io.reactivex.functions.Function

class CompositeCalendarSync private constructor(private val syncs: List<EventScheduleOps>) : EventScheduleOps {
    // true if at least one of the zipped sources reported success
    private val zipper = Function<Array<Any>, Boolean> { t: Array<Any> -> combineBooleans(t) }

    override fun registerEventSync(e: EntityObject): Boolean {
        // map evaluates every member before any checks the results, so a success early in the list
        // does not skip the later members.
        return syncs.map { it.registerEventSync(e) }.any { x -> x }
    }

    override fun scheduleEvent(e: EntityObject): Single<Boolean> {
        // zip emits only after every member's Single succeeds, and an error in any one of them
        // fails the whole result.
        return Single.zip(syncs.map { it.scheduleEvent(e) }, this.zipper)
    }

    override fun unregisterEventSync(e: EntityObject): Boolean {
        return syncs.map { it.unregisterEventSync(e) }.any { x -> x }
    }

    override fun unscheduleEvent(e: EntityObject): Single<Boolean> {
        return Single.zip(syncs.map { it.unscheduleEvent(e) }, this.zipper)
    }

    private fun combineBooleans(t: Array<Any>): Boolean {
        // Each zipped value is a member's Boolean, and OR-reduction gives true if any is true, so
        // [false, true, false] gives true.
        return t.asIterable().map { x:Any -> x as Boolean }.reduce { o: Boolean, o1: Boolean -> o.or(o1) }
    }

    companion object Factory {
        fun from(activity: AppCompatActivity?): EventScheduleOps = createDefault(activity)

        /**
         * Uses the current session's user id as the account id and the full member set built by
         * createWithExtras.
         */
        fun createDefault(activity: AppCompatActivity?): EventScheduleOps {
            val appInstance = ZalveroServerInfoStorage.getInstanceWrapper()
            return createWithExtras(
                    activity,
                    appInstance,
                    appInstance.userSession.userId
            )
        }

        fun create(activity: AppCompatActivity?, appInstance: AppInstance, accountId: Int):
                EventScheduleOps {
            // Without an activity the alarm scheduler is given the application context.
            val members = listOfNotNull(
                    EventAlarmScheduler.create(if (activity != null) activity else appContext),
                    CalendarSyncController.create(activity, appInstance, accountId)
            )
            return CompositeCalendarSync(members)
        }

        fun createWithExtras(activity: AppCompatActivity?, appInstance: AppInstance, accountId: Int):
                EventScheduleOps {
            // SchedulePrefsSync is always included, while the other members drop out when their
            // create returns null.
            val members = listOfNotNull(
                    SchedulePrefsSync(appInstance, accountId),
                    EventAlarmScheduler.create(if (activity != null) activity else appContext),
                    CalendarSyncController.create(activity, appInstance, accountId),
                    EventScheduleController.create(appInstance)
            )
            return CompositeCalendarSync(members)
        }
    }
}
