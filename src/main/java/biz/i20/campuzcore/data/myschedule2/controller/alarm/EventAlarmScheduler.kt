/*
 * Schedules a one-shot wake-up alarm that broadcasts to EventScheduleBroadcastReceiver shortly
 * after an event starts, with the entity's id, type and name as extras. Cancelling rebuilds the
 * same PendingIntent, with the same request code and target, so AlarmManager can match and drop
 * the earlier alarm. The Single methods run the synchronous work right away and wrap its result.
 * Instances come only from the companion's create.
 */
package biz.i20.campuzcore.data.myschedule2.controller.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import biz.i20.campuzcore.calendarsync.EventScheduleOps
import biz.i20.data.database.entity.EntityNode

import io.reactivex.Single

import org.threeten.bp.ZonedDateTime

class EventAlarmScheduler private constructor(
        private val alarmManager: AlarmManager,
        private val context: Context) : EventScheduleOps {

    override fun registerEventSync(e: EntityNode): Boolean {
        return registerAlarm(e)
    }

    override fun scheduleEvent(e: EntityNode): Single<Boolean> {
        // The alarm is set when this method is called, not when the Single is subscribed.
        val result = registerEventSync(e)
        return Single.just(result)
    }

    override fun unregisterEventSync(e: EntityNode): Boolean {
        return cancelAlarm(e)
    }

    override fun unscheduleEvent(e: EntityNode): Single<Boolean> {
        val result = unregisterEventSync(e)
        return Single.just(result)
    }

    private fun registerAlarm(e: EntityNode): Boolean {

        // A null trigger time means the start is no longer in the future, so nothing is scheduled
        // and false is returned.
        val triggerMillis = computeTriggerMillis(e)
                ?: return false

        val pendingIntent = buildPendingIntent(e)

        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerMillis, pendingIntent)

        return true
    }

    companion object AlarmSchedulerFactory {

        // Fires ten seconds after the event starts; events already past get no alarm.
        private fun computeTriggerMillis(e: EntityNode): Long? {

            // The first zoned range's start wins, and the "dateStart" value is used only when
            // there are no ranges or the list is empty.
            val start = e.zonedDateRanges?.firstOrNull()?.start ?: e.getDateValue("dateStart")

            // For example, a start of 12:00:00 gives 12:00:10, which is kept only while now is
            // strictly before it, so a trigger equal to now yields null.
            val date = start.plusSeconds(10)
                    .takeIf { it > ZonedDateTime.now() }

            // toEpochSecond drops any fraction of a second before the value is turned into
            // milliseconds.
            return if (date != null) date.toEpochSecond() * 1000 else null
        }

        fun create(ctx: Context): EventAlarmScheduler {

            val systemService = ctx.getSystemService(Context.ALARM_SERVICE)

            return EventAlarmScheduler(systemService as AlarmManager, ctx)
        }


    }

    private fun buildPendingIntent(e: EntityNode): PendingIntent {

        val scheduleInfo = ScheduledEntityInfo(e)

        val intent = Intent(context, EventScheduleBroadcastReceiver::class.java)
                .putExtra("EXTRA_ENTITY_ID", scheduleInfo.id)
                .putExtra("EXTRA_ENTITY_TYPE", scheduleInfo.type)
                .putExtra("EXTRA_ENTITY_NAME", scheduleInfo.name)

        // The entity id is the request code, so scheduling the same entity again updates the
        // existing PendingIntent's extras instead of creating a second one.
        return PendingIntent.getBroadcast(context, e.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun cancelAlarm(e: EntityNode): Boolean {

        val pendingIntent = buildPendingIntent(e)

        alarmManager.cancel(pendingIntent)

        // true is returned whether or not a matching alarm was pending.
        return true
    }
}
