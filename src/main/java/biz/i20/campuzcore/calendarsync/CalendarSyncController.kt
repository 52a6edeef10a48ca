/*
 * Mirrors app events into the device calendar through the CalendarContract provider. It keeps the
 * provider's event id for each entity in CalendarEventIdStorage, so later calls update or delete
 * the same row. The synchronous register and unregister methods act only when calendar permissions
 * are already held. The schedule and unschedule methods first go through requestPermission, which
 * may show a prompt through RxPermissions when an activity was supplied. Instances come only from
 * create, which returns null unless calendar sync is available in the instance settings and
 * enabled in LanguageSettings.
 */
package biz.i20.campuzcore.calendarsync

import timber.log.Timber
import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CalendarContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.schedule.storage.CalendarEventIdStorage
import biz.i20.campuzcore.settings.LanguageSettings
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.getBooleanOr
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Single
import org.threeten.bp.ZonedDateTime

@Suppress("unused")
class CalendarSyncController private constructor(
        private val activity: AppCompatActivity?,
        private val appInstance: AppInstance,
        private val accountId: Int,
) : EventScheduleOps {
    /**
     * Without an activity the application context is used, and such an instance can never prompt
     * for permissions because requestPermission then resolves to false.
     */
    private val context: Context = if (activity != null) activity else appContext.applicationContext
    /**
     * The storage is keyed by account and app instance, so the calendar ids recorded for different
     * accounts stay apart.
     */
    private val storage: CalendarEventIdStorage = CalendarEventIdStorage(accountId, appInstance)

    override fun registerEventSync(e: EntityObject): Boolean {
        // Returns false without touching the provider when either permission is missing, and no
        // prompt is shown.
        return if (!hasCalendarPermissions()) false
        else createOrUpdateInCalendar(e)
    }

    /**
     * Emits false when permission is refused; otherwise it emits the result of
     * createOrUpdateInCalendar, which runs inside the map after the permission Single emits.
     */
    override fun scheduleEvent(e: EntityObject): Single<Boolean> = requestPermissionThen(e, ::createOrUpdateInCalendar)

    override fun unregisterEventSync(e: EntityObject): Boolean {
        return if (!hasCalendarPermissions()) false
        else deleteEventFromCalendar(e)
    }

    override fun unscheduleEvent(e: EntityObject): Single<Boolean> = requestPermissionThen(e, ::deleteEventFromCalendar)

    /**
     * Shared by scheduleEvent and unscheduleEvent, so the action runs only after requestPermission
     * emits true.
     */
    private fun requestPermissionThen(e: EntityObject, action: (EntityObject) -> Boolean): Single<Boolean> {
        return requestPermission().map<Boolean> { if (it) action(e) else false }
    }

    private fun createOrUpdateInCalendar(e: EntityObject): Boolean {
        // Entity dates are in seconds and are multiplied by 1000 below because the provider
        // expects milliseconds, so 1700000000 becomes 1700000000000.
        val startDate: Long = e.getLong("dateStart")
        val finishDate: Long = e.getLong("dateEnd")
        val eventName: String = e.getString("name")
        val eventInfo: String = e.getString("info")
        val isAllDay: Int = if (e.getBooleanOr("isAllDayEvent")) 1 else 0

        val eventValues = ContentValues()
        eventValues.put(CalendarContract.Events.DTSTART, startDate * 1000)
        eventValues.put(CalendarContract.Events.DTEND, finishDate * 1000)
        eventValues.put(CalendarContract.Events.TITLE, eventName)
        eventValues.put(CalendarContract.Events.DESCRIPTION, eventInfo)
        eventValues.put(CalendarContract.Events.ALL_DAY, isAllDay)
        // If there is no calendar the user can write to, nothing is written and false is returned.
        val calendarId: Long = findWritableCalendarId() ?: return false
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        // The device's current zone id is stored as the event time zone.
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, ZonedDateTime.now().zone.id)
        val calendarContentUri: Uri = CalendarContract.Events.CONTENT_URI
        // An entity with id 0 has no stored calendar id to look up, so it always gets a fresh
        // insert.
        if (e.id == 0) {
            insertEvent(context, e, calendarContentUri, eventValues)
        } else {
            val idInCalendar: Long = storage.getEntryTime(e)
            // Zero means no calendar row has been recorded for this entity yet, so a new row is
            // inserted instead of updated.
            if (idInCalendar == 0L) {
                insertEvent(context, e, calendarContentUri, eventValues)
            } else {
                val eventUri: Uri = ContentUris.withAppendedId(calendarContentUri, idInCalendar)
                // The update count is not checked, so true is returned even when no row matched
                // the stored id.
                context.contentResolver.update(eventUri, eventValues, null, null)
            }
        }
        return true
    }

    private fun deleteEventFromCalendar(e: EntityObject): Boolean {
        // Without a recorded calendar id there is nothing to delete, and false is reported.
        val idInCalendar: Long = storage.getEntryTime(e)
        if (idInCalendar == 0L) {
            return false
        }

        val calendarContentUri: Uri = CalendarContract.Events.CONTENT_URI
        val eventUri: Uri = ContentUris.withAppendedId(calendarContentUri, idInCalendar)
        context.contentResolver.delete(eventUri, null, null)
        // The stored id is dropped after the delete, so a later create inserts a new row.
        storage.removeEntry(e)
        return true
    }

    private fun findWritableCalendarId(): Long? {
        // Only calendars with at least contributor access qualify. Sorting by VISIBLE descending
        // puts visible calendars first, and the first row's _ID wins. Null is returned when the
        // query yields no cursor or no rows.
        val selection = "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?"
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                selection, arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()), "${CalendarContract.Calendars.VISIBLE} DESC")?.use { c ->
            if (c.moveToFirst()) return c.getLong(0)
        }
        return null
    }

    private fun hasCalendarPermissions(): Boolean {
        for (perm: String in CALENDAR_PERMISSIONS) {
            // Both READ_CALENDAR and WRITE_CALENDAR must be granted, and either one missing
            // returns false.
            if (ContextCompat.checkSelfPermission(appContext, perm) != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }

    private fun insertEvent(context: Context, e: EntityObject, calendarContentUri: Uri, eventValues: ContentValues) {
        val uri: Uri? = context.contentResolver.insert(calendarContentUri, eventValues)
        // the id of the inserted event is the last segment of the returned uri
        val eventId: Long = uri?.lastPathSegment?.toLong() ?: 0
        // A null uri gives an id of 0, which is only logged. Nothing is stored in that case, so
        // the next sync for this entity inserts again instead of updating.
        if (eventId == 0L) Timber.e(
                "Скорее всего эта ошибка не произойдет никогда, не ясно, какой кейс может к этому привести. Если воспроизведется, то придется фиксить")
        else storage.putEntryTime(e, eventId)
    }

    private fun requestPermission(): Single<Boolean> {
        return when {
            // Permissions that are already granted resolve at once, without a prompt.
            hasCalendarPermissions() -> Single.just(true)
            // Without an activity no permission dialog can be shown, so the result is false.
            activity == null -> Single.just(false)
            else -> {
                val rxPermissions = RxPermissions(activity)
                // RxPermissions emits true only when every requested permission is granted, and
                // take(1) with firstOrError turns that single answer into a Single.
                rxPermissions.request(*CALENDAR_PERMISSIONS.toTypedArray())
                        .take(1)
                        .firstOrError()
            }
        }
    }

    companion object {
        private val CALENDAR_PERMISSIONS = listOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)

        /**
         * Returns null when sync is not available for the instance or is switched off in the
         * language settings, so callers such as listOfNotNull can drop it.
         */
        fun create(activity: AppCompatActivity?, appInstance: AppInstance, accountId: Int): CalendarSyncController? {
            val ctx: Context = if (activity != null) activity else appContext.applicationContext
            val isCalendarSyncEnabled: Boolean = if (!appInstance.settingsStore.isCalendarSyncAvailable()) false
            else {
                val languageSettings: LanguageSettings = LanguageSettings(ctx)
                languageSettings.eventToCalendarEnabled
            }
            return if (isCalendarSyncEnabled) CalendarSyncController(activity, appInstance, accountId) else null
        }
    }
}
