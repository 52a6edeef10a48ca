/*
 * Keeps the reply's "data" member as raw Gson JSON, so callers parse it themselves; it is null
 * when absent.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

class DataResponse : BaseResponse() {

    @SerializedName("data")
    val data: JsonElement? = null

}
