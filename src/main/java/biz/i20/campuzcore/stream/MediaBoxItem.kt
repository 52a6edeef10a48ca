/*
 * Wraps a media box entity and reads its title, stream status and optional target act id lazily,
 * once, on first access.
 */
package biz.i20.campuzcore.stream

import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.wrapper.EntityWrapper
import com.google.gson.annotations.SerializedName

class MediaBoxItem(e: EntityObject)
    : EntityWrapper<MediaBoxItem>(e, ::MediaBoxItem) {

    val title: String by lazy { e.getString("title") }
    val status by lazy { StreamStatus.fromMachineName(e.getString("status")) }
    val targetActId by lazy { e.getIntOrNull("target_act_id") }

    enum class StreamStatus(private val machineName: String) {
        @SerializedName("streaming")
        STREAMING("streaming"),
        @SerializedName("awaiting")
        AWAITING("awaiting");

        /**
         * Returns the machine name, so a status prints as streaming or awaiting.
         */
        override fun toString(): String {
            return machineName
        }

        companion object {
            /**
             * Any machine name other than the two listed falls back to AWAITING instead of
             * failing, so a status of paused reads as AWAITING.
             */
            fun fromMachineName(machineName: String) : StreamStatus {
                return values().firstOrNull { it.machineName == machineName } ?: AWAITING
            }
        }
    }

    companion object;
}
