package biz.i20.campuzcore.network.request

import com.google.gson.annotations.SerializedName

/**
 * A meeting to create or change; dates in epoch seconds.
 */
class MeetingCreateRequest(
    @SerializedName("name") val name: String,
    @SerializedName("info") val info: String,
    @SerializedName("place") val place: Int?,
    @SerializedName("participants") val participants: List<Int>,
    @SerializedName("dateStart") val startDate: Long,
    @SerializedName("dateEnd") val endDate: Long,
    @SerializedName("meetingCategory") val category: String?
)
