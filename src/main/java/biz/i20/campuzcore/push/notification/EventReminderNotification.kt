/*
 * Reminder that an event is about to start, pointing at an entity by id and type.
 * createFromAlarmInfo builds it locally from ScheduledEntityInfo with a localized message, and
 * fromJson restores it from the object written by toParams. getNotificationId is not overridden,
 * so it uses the base id 0. createAction resolves the event entity through PushUtils.
 */
package biz.i20.campuzcore.push.notification

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.campuzcore.modules.features.push.notification.NotificationParser
import biz.i20.campuzcore.feature.service.messaging.push.PushUtils
import biz.i20.campuzcore.data.myschedule2.controller.alarm.ScheduledEntityInfo
import biz.i20.data.database.entity.ActionObject
import com.google.gson.JsonObject
import io.reactivex.Maybe

class EventReminderNotification(
    title: String?,
    message: String?,
    val eventId: Int,
    val eventType: String
) : AbstractPushNotification(title, message) {
    /**
     * A null title or message is left out rather than written. fromJson then finds no key and
     * reads it back as null.
     */
    override fun toParams(): JsonObject {
        return JsonObject().apply {
            addProperty("PARAM_TYPE", getType())
            title?.let { addProperty("PARAM_TITLE", it) }
            message?.let { addProperty("PARAM_MESSAGE", it) }
            addProperty("PARAM_EVENT_ID", eventId)
            addProperty("PARAM_EVENT_TYPE", eventType)
        }
    }

    override fun createAction(): Maybe<ActionObject> {
        // toMaybe() converts the single result to a Maybe
        return PushUtils.getActionObjectForEntity(eventId, eventType).toMaybe()
    }


    companion object : NotificationParser<EventReminderNotification>("EVENT_REMINDER") {
        /**
         * Returns null when PARAM_TYPE differs, the event id is absent, or the event type is
         * absent or blank.
         */
        override fun fromJson(json: JsonObject): EventReminderNotification? {
            val type = json.get("PARAM_TYPE")?.asString
            return if (type == getType()) {
                val eventId = json.get("PARAM_EVENT_ID")?.asInt
                val eventType = json.get("PARAM_EVENT_TYPE")?.asString?.takeIf { it.isNotBlank() }
                if (eventId != null && eventType != null) {
                    EventReminderNotification(
                        json.get("PARAM_TITLE")?.asString,
                        json.get("PARAM_MESSAGE")?.asString,
                        eventId, eventType
                    )
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * The message is built from a string resource with the event name. Id and type come from
         * the alarm info, so createAction can resolve the same entity.
         */
        fun createFromAlarmInfo(
            ctx: Context,
            info: ScheduledEntityInfo
        ): EventReminderNotification {
            val msg = ctx.getString(
                R.string.event_is_about_to_start,
                info.name
            )
            // The title is empty, so buildNotification shows the app label as the title and msg as
            // the text.
            return EventReminderNotification(
                "", msg,
                info.id, info.type
            )
        }
    }

}
