/*
 * Gson model for a schedule reply whose "data" object groups workshops, sessions, meetings and
 * sections as lists of raw JSON elements.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

class ScheduleResponse : BaseResponse() {
    @SerializedName("data")
    val data: ScheduleData? = null

    /**
     * Each list is null rather than empty when its key is absent, so callers must check before
     * iterating.
     */
    class ScheduleData {

        @SerializedName("workshops")
        val workshops: List<JsonElement>? = null
        @SerializedName("sessions")
        val sessions: List<JsonElement>? = null
        @SerializedName("meetings")
        val meetings: List<JsonElement>? = null
        @SerializedName("sections")
        val sections: List<JsonElement>? = null

    }
}
