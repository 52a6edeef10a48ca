package biz.i20.campuzcore.modules.features.push.notification

import android.content.Intent
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.push.notification.ChannelMessageNotification
import biz.i20.campuzcore.push.notification.EntityComponentNotification
import biz.i20.campuzcore.push.notification.EventReminderNotification
import biz.i20.campuzcore.push.notification.SimpleMessageNotification
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject

/**
 * Reads one kind of push: from the intent of an incoming message, or back from the JSON its
 * notification carries when tapped. Each kind is named by its type.
 */
abstract class NotificationParser<T : AbstractPushNotification>(private val type: String) {

    fun getType(): String = type

    abstract fun fromJson(json: JsonObject): T?

    /** Kinds that never arrive as a message (reminders set on the device) read nothing. */
    open fun fromIntent(intent: Intent): T? = null

    companion object {
        /**
         * The channel kind comes before the general entity kind, which would also accept a
         * channel.
         */
        private val parsers: List<NotificationParser<*>>
            get() = listOf(
                ChannelMessageNotification,
                EntityComponentNotification,
                SimpleMessageNotification,
                EventReminderNotification,
            )

        fun fromMessage(message: RemoteMessage): AbstractPushNotification? = findByIntent(message.toIntent())

        fun findByIntent(intent: Intent): AbstractPushNotification? =
            parsers.firstNotNullOfOrNull { it.fromIntent(intent) }

        fun findByJson(json: JsonObject): AbstractPushNotification? =
            parsers.firstNotNullOfOrNull { it.fromJson(json) }
    }
}
