/*
 * Plain text notification with a title and a message and no target entity. fromIntent takes the
 * title extra and uses the info field of the params JSON as the message. fromJson restores it from
 * toParams output, and it keeps the base notification id. Its tap action is an ActionObject of
 * type ACTION_TYPE_MESSAGE built locally from the title and message, with no lookup.
 */
package biz.i20.campuzcore.push.notification

import android.content.Intent
import biz.i20.campuzcore.modules.features.push.notification.NotificationParser
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.entity.ActionObject
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import io.reactivex.Maybe

class SimpleMessageNotification(
    title: String?,
    message: String?
) : AbstractPushNotification(title, message) {

    override fun toParams(): JsonObject {
        return JsonObject().apply {
            addProperty("PARAM_TYPE", getType())
            addProperty("PARAM_TITLE", title)
            addProperty("PARAM_MESSAGE", message)
        }
    }

    /**
     * Puts the title and message into the action under the same PARAM_ keys that toParams uses.
     */
    private fun createMessageObject(): ActionObject {
        return ActionObject().also {
            it.type = "ACTION_TYPE_MESSAGE"
            it.putValue("PARAM_TITLE", title)
            it.putValue("PARAM_MESSAGE", message)
        }
    }

    /**
     * Emits exactly one value, unlike the base class's empty Maybe.
     */
    override fun createAction(): Maybe<ActionObject> {
        return Maybe.just(createMessageObject())
    }

    companion object : NotificationParser<SimpleMessageNotification>("SIMPLE_MESSAGE") {
        /**
         * A JsonNull title or message becomes null.
         */
        override fun fromJson(json: JsonObject): SimpleMessageNotification? {
            val type = json.get("PARAM_TYPE")?.asString
            return if (type != getType()) null else SimpleMessageNotification(
                json.get("PARAM_TITLE")?.takeUnless { it.isJsonNull }?.asString,
                json.get("PARAM_MESSAGE")?.takeUnless { it.isJsonNull }?.asString
            )
        }

        /**
         * Malformed params JSON is caught and handled like a missing info field; both return null.
         * Any present info string, even an empty one, becomes the message.
         */
        override fun fromIntent(intent: Intent): SimpleMessageNotification? {

            val title = intent.getStringExtra("title")
            val params = intent.getStringExtra("params")
            val json = params?.let {
                try {
                    ZalveroUtils.gson.fromJson(it, SimpleMessageJson::class.java)
                } catch (exc: JsonSyntaxException) {
                    null
                }
            }

            val info = json?.info ?: return null

            return SimpleMessageNotification(
                title, info
            )

        }

        /**
         * The only field read from params. A missing "info" key leaves it null.
         */
        private class SimpleMessageJson(
            @SerializedName("info")
            val info: String? = null
        )

    }

}
