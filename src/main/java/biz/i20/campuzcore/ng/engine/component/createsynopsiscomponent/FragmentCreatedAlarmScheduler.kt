/*
 * Schedules a one-shot broadcast to FragmentCreatedReceiver a fixed delay from now, carrying a
 * stream id, start time and message, and can cancel it. Every schedule uses request code 0 and the
 * same action and receiver with FLAG_UPDATE_CURRENT, so it reuses one pending intent and replaces
 * its extras, and AlarmManager replaces any alarm already set for it.
 */
package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import biz.i20.campuzcore.paging.appContext

object FragmentCreatedAlarmScheduler {
    private val alarmManager =
                appContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Holds in memory the pending intent from the latest scheduleAlarm so cancelAlarm can reach
     * it; null before any schedule and after a cancel.
     */
    private var alarmIntent: PendingIntent? = null


    @JvmStatic
    fun cancelAlarm() {
        alarmIntent?.let {
            alarmManager.cancel(it)
        }
        alarmIntent = null
    }

    @JvmStatic
    fun scheduleAlarm(streamId: Int, startTime: Long, streamMessage:String) {
        val context = appContext()
        val intent = Intent(context, FragmentCreatedReceiver::class.java).apply {
            action = "ACTION_FRAGMENT_CREATED"
            putExtra("EXTRA_STREAM_ID", streamId)
            putExtra("EXTRA_START_TIME", startTime)
            putExtra("EXTRA_STREAM_MESSAGE", streamMessage)
        }
        alarmIntent = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The delay is in seconds and is scaled to milliseconds; for example, a DELAY_SECONDS of
        // 30 gives now plus 30000.
        val triggerTime = (System.currentTimeMillis() + NotificationDelays.DELAY_SECONDS*1000)

        // Set the alarm here.
        alarmManager.set(
            AlarmManager.RTC,
            triggerTime,
            alarmIntent
        )
    }

}
