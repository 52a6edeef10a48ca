/*
 * Wraps an EntityNode as a push notification, reading its message, fixed date and status once each
 * on first access. The stored status string is turned into a NotificationStatus by matching its
 * machine name.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode
import com.google.gson.annotations.SerializedName

class PushMessage(entity: EntityNode) : EntityWrapper<PushMessage>(entity, ::PushMessage) {

    enum class NotificationStatus(val machineName: String) {
        @SerializedName("planned") PLANNED("planned"),
        @SerializedName("sent") SENT("sent"),
        @SerializedName("postponed") POSTPONED("postponed");

        companion object {
            fun fromMachineName (machineName: String): NotificationStatus? {
                // The match is exact and case-sensitive. Unknown text such as "Sent" gives null
                // rather than throwing.
                return NotificationStatus.values().firstOrNull { it.machineName == machineName }
            }
        }
    }

    private val messageLazy = lazy { entity.getString("message") }
    private val fixedDateLazy = lazy { entity.getLong("fixedDate") }
    private val sentOnLazy = lazy { entity.getLong("sent_on") }
    /**
     * This is why status is nullable: any stored value outside the three names yields null.
     */
    private val statusLazy = lazy { NotificationStatus.fromMachineName(entity.getString("status")) }

    val fixedDate: Long by fixedDateLazy
    val message: String by messageLazy
    val status: NotificationStatus? by statusLazy

}
