package biz.i20.campuzcore.model.remote.data.request

import com.google.gson.annotations.SerializedName

/**
 * A fire event of a broadcast-module profile: started, then finished; times in epoch seconds.
 */
class FireEvent(
    @SerializedName("id") var id: Int?,
    @SerializedName("profile_id") var profileId: Int?,
    @SerializedName("event_type") val eventType: Int,
    @SerializedName("status") var status: Status,
    @SerializedName("start_time") val startTime: Long,
    @SerializedName("end_time") var endTime: Long?
) {
    enum class Status {
        @SerializedName("started") STARTED,
        @SerializedName("finished") FINISHED
    }
}
