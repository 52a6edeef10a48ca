/*
 * Gson model for a reply whose "data" object carries a single "total" count, with data left null
 * when the key is absent.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

class CountResponse : BaseResponse() {

    @SerializedName("data")
    val data: CountData? = null

    class CountData {

        @SerializedName("total")
        val total: Int = 0

    }

}
