package biz.i20.campuzcore.model.remote.protobrain.request

import com.google.gson.annotations.SerializedName

/**
 * One reaction event of a profile as sent to the analytics API: started at [startTime], finished
 * at [endTime] (epoch seconds).
 */
class FireBmEventModel(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("profileId")
    var profileId: Int?,
    @SerializedName("eventType")
    val eventType: Int,
    @SerializedName("status")
    var status: Status,
    @SerializedName("startTime")
    val startTime: Long?,
    @SerializedName("endTime")
    var endTime: Long?,
) {
    enum class Status {
        @SerializedName("started")
        STARTED,

        @SerializedName("finished")
        FINISHED
    }
}
