/*
 * Gson error payload; every parameter has a default, so absent fields keep these defaults.
 */
package biz.i20.data.network.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class ErrorBody(
        @SerializedName("message") val message: String = "",
        @SerializedName("code") val code: Int = 0,
        @SerializedName("extra") val extra: JsonElement? = null
)
