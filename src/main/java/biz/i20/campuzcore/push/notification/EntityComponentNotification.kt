/*
 * Notification that opens any entity given by an id and a type string. fromIntent creates it from
 * a push Intent whose params JSON holds component.entity with a positive id and a non-blank type.
 * fromJson restores it from toParams output and needs both PARAM_ENTITY_ID and a non-blank
 * PARAM_ENTITY_TYPE. The notification id depends on both id and type, and createAction asks
 * PushUtils for that entity's action object.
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

class EntityComponentNotification(
    title: String?,
    message: String?,
    val entityId: Int,
    val entityType: String
) : AbstractPushNotification(title, message) {
    override fun createAction(): Maybe<ActionObject> {
        return PushUtils.getActionObjectForEntity(entityId, entityType).toMaybe()
    }

    override fun getNotificationId(): Int {
        return entityNotificationId(entityId, entityType)
    }

    /**
     * All fields are written so fromJson can rebuild the object. A null title or message is stored
     * as JsonNull, which fromJson turns back into null.
     */
    override fun toParams(): JsonObject {
        return JsonObject().also {
            it.addProperty("PARAM_TYPE", getType())
            it.addProperty("PARAM_TITLE", title)
            it.addProperty("PARAM_MESSAGE", message)
            it.addProperty("PARAM_ENTITY_ID", entityId)
            it.addProperty("PARAM_ENTITY_TYPE", entityType)
        }
    }


    companion object : NotificationParser<EntityComponentNotification>("ENTITY_COMPONENT") {


        /**
         * Returns null for a different or missing PARAM_TYPE, a missing entity id, or an absent or
         * blank entity type.
         */
        override fun fromJson(json: JsonObject): EntityComponentNotification? {
            val type = json.get("PARAM_TYPE")?.asString
            return if (type != getType()) null else {
                val entityId = json.get("PARAM_ENTITY_ID")?.asInt
                val entityType = json.get("PARAM_ENTITY_TYPE")?.asString?.takeIf { it.isNotBlank() }
                if (entityId == null || entityType == null) {
                    null
                } else {
                    EntityComponentNotification(
                        json.get("PARAM_TITLE")?.takeUnless { it.isJsonNull }?.asString,
                        json.get("PARAM_MESSAGE")?.takeUnless { it.isJsonNull }?.asString,
                        entityId,
                        entityType
                    )
                }

            }
        }

        /**
         * The message is fixed to "", so the notification shows only the title, or the app label
         * when the title is blank.
         */
        override fun fromIntent(intent: Intent): EntityComponentNotification? {

            val title = intent.getStringExtra("title")
            val params = intent.getStringExtra("params")
            val json = params?.let { ZalveroUtils.gson.fromJson(it, PushRedirectToEntityJson::class.java) }
                ?.takeIf { it.isValid() }



            if (json != null) {
                val entity = json.component.entity
                return EntityComponentNotification(title, "", entity.id, entity.type)
            }

            return null

        }

        /**
         * Mirrors {"component":{"entity":{"id":..,"type":..}}}. Absent levels fall back to default
         * instances.
         */
        private data class PushRedirectToEntityJson(
            @SerializedName("component")
            val component: PushRedirectToEntityJsonComponent = PushRedirectToEntityJsonComponent()
        ) {
            /**
             * Rejects an id of 0 or below and a blank type. For example, {"component":{}} gives id
             * 0 and fails.
             */
            fun isValid(): Boolean {
                return component.entity.id > 0 && component.entity.type.isNotBlank()
            }
        }

        private data class PushRedirectToEntityJsonEntity(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("type")
            val type: String = ""
        )

        private data class PushRedirectToEntityJsonComponent(
            @SerializedName("entity")
            val entity: PushRedirectToEntityJsonEntity = PushRedirectToEntityJsonEntity()
        )

        /**
         * Id 7 with type "event" hashes "REDIRECT_TO_ENTITY_7_event". The same id with another
         * type gives a different key.
         */
        fun entityNotificationId(entityId: Int, entityType: String): Int {
            return ("REDIRECT_TO_ENTITY_$entityId" + "_" + entityType).hashCode()
        }
    }

}
