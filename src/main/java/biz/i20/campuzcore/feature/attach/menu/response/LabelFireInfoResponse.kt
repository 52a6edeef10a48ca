package biz.i20.campuzcore.feature.attach.menu.response

import biz.i20.data.network.response.Response
import com.google.gson.annotations.SerializedName

/**
 * How many fire marks an event got today, in total and from the user.
 */
class LabelFireInfoResponse(@SerializedName("stats") val stats: Stats) : Response() {
    class Stats(
        @SerializedName("todayMarks") val todayMarks: Int = 0,
        @SerializedName("totalMarks") val totalMarks: Int = 0,
        @SerializedName("userMarks") val userMarks: Int = 0
    )
}
