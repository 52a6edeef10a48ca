/*
 * Gson model for a batch poll reply. Successful polls stay raw JSON elements, and failures arrive
 * as PollError entries, each with an id, a message and a numeric code.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

class PollsResponse : BaseResponse() {

    @SerializedName("polls")
    val polls: List<JsonElement> = ArrayList()
    @SerializedName("errors")
    val errors: List<PollError> = ArrayList()

    /**
     * The id and code default to 0, and error stays null when the JSON omits it.
     */
    class PollError {

        @SerializedName("id")
        val id: Int = 0
        @SerializedName("error")
        val error: String? = null
        @SerializedName("code")
        val code: Int = 0

    }

}
