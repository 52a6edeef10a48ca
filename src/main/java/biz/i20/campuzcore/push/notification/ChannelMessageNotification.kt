/*
 * Notification for a new message in a channel, keyed by channel id. fromIntent builds it from a
 * push Intent whose params extra is JSON holding component.entity with type "channel", an id and
 * posts. fromJson restores it from toParams output, which keeps type, title, message and channel
 * id but not the post ids. Repeated messages for one channel share a notification id, and
 * createAction looks up the channel entity.
 */
package biz.i20.campuzcore.push.notification

import android.content.Intent
import biz.i20.campuzcore.modules.features.push.notification.NotificationParser
import biz.i20.campuzcore.feature.service.messaging.push.PushUtils
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.entity.ActionObject
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import io.reactivex.Maybe

class ChannelMessageNotification(
    title: String?,
    message: String?,
    val channelId: Int,
    private val posts: List<Int>
) : AbstractPushNotification(title, message) {

    override fun getNotificationId(): Int {
        return channelNotificationId(channelId)
    }


    override fun toParams(): JsonObject {
        return JsonObject().apply {
            addProperty("PARAM_TYPE", getType())
            addProperty("PARAM_TITLE", title)
            addProperty("PARAM_MESSAGE", message)
            addProperty("PARAM_CHANNEL_ID", channelId)
        }
    }


    /**
     * fromJson accepts only objects whose PARAM_TYPE equals getType(), the same value toParams
     * writes.
     */
    companion object : NotificationParser<ChannelMessageNotification>("INCOMING_CHANNEL_MESSAGE") {

        override fun fromJson(json: JsonObject): ChannelMessageNotification? {
            val type = json.get("PARAM_TYPE")?.asString
            // A JsonNull title or message becomes null. The restored object has an empty post list
            // because toParams does not store posts.
            return if (type != getType()) null else ChannelMessageNotification(
                json.get("PARAM_TITLE")?.takeUnless { it.isJsonNull }?.asString,
                json.get("PARAM_MESSAGE")?.takeUnless { it.isJsonNull }?.asString,
                json.get("PARAM_CHANNEL_ID").asInt,
                listOf()
            )
        }

        /**
         * For channel 42 this hashes "CHANNEL_MESSAGE_42". The prefix makes the key differ from
         * the entity-notification key for the same number.
         */
        fun channelNotificationId(channelId: Int): Int {
            return "CHANNEL_MESSAGE_$channelId".hashCode()
        }

        /**
         * Returns null when params is missing or does not describe a channel with a positive id.
         * The message is set to "", so buildNotification shows no body text.
         */
        override fun fromIntent(intent: Intent): ChannelMessageNotification? {
            val title = intent.getStringExtra("title")
            val params = intent.getStringExtra("params")

            val json = params?.let {
                ZalveroUtils.gson.fromJson(
                    it,
                    PushJson::class.java
                )
            }?.takeIf { it.isValid() }
            if (json != null) {
                val entity = json.component.entity
                return ChannelMessageNotification(
                    title, "",
                    entity.id, entity.posts.map { it.id }
                )
            }

            return null
        }

        private data class PushJson(
            @SerializedName("component")
            val component: PushJsonComponent = PushJsonComponent()
        ) {
            /**
             * With the defaults, a missing component or entity leaves id 0 and type "", which
             * fails this check.
             */
            fun isValid(): Boolean {
                return component.entity.id > 0 && component.entity.type == "channel"
            }
        }

        private data class PushJsonComponent(
            @SerializedName("entity")
            val entity: PushJsonEntity = PushJsonEntity()
        )

        private data class PushJsonEntity(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("type")
            val type: String = "",
            @SerializedName("posts")
            val posts: List<Post> = ArrayList()
        )

        private data class Post(
            @SerializedName("id")
            val id: Int = 0
        )
    }

    /**
     * Uses the entity type "channel", the same type that fromIntent requires.
     */
    override fun createAction(): Maybe<ActionObject> {
        return PushUtils.getActionObjectForEntity(channelId, "channel").toMaybe()
    }
}
