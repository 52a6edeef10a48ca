package biz.i20.campuzcore.modules.model.content.stats

import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

/**
 * The rating of an object: its average mark and how many marks it got.
 */
class Rating(
    @SerializedName("average") val average: Float = 0f,
    @SerializedName("count") val count: Int = 0
) : BaseResponse()
