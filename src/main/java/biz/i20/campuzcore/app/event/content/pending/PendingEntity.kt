package biz.i20.campuzcore.app.event.content.pending

import com.google.gson.annotations.SerializedName

/**
 * Body of the discussion channel create request.
 */
data class PendingEntity(
    @SerializedName("name") val topic: String,
    @SerializedName("info") val description: String,
    @SerializedName("participants") val participantIds: List<Int>
)
