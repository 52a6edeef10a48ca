/*
 * One feed page from the server: raw JSON items under "data" and a count, with error fields
 * inherited from ErrorResponse.
 */
package biz.i20.fire_android.feed

import biz.i20.fire_android.api.ErrorResponse
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

class FeedResponse(
    @SerializedName("count") private val count: Int = 0,
    @SerializedName("data") val feedItems: List<JsonObject> = ArrayList()
) : ErrorResponse()
