/*
 * Gson model for a reply whose "data" is a bare array of Model items, with a separate "count"
 * beside it.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

data class ListResponse<Model>(
        @SerializedName("data")
        val data: List<Model> = ArrayList(),
        @SerializedName("count")
        val count: Int = 0
) : BaseResponse() {

    /**
     * Only an alias: it returns the same data list and makes no copy.
     */
    val items : List<Model> get() = data

}
