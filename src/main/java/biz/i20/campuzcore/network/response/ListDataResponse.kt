/*
 * Gson model for a paged reply whose "data" object holds a "list" of Model items together with a
 * "total" count.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

data class ListDataResponse<Model>(
        @SerializedName("data")
        val data: ListData<Model>
) : BaseResponse(){

    /**
     * The empty list and zero total are the Kotlin defaults for keys the JSON leaves out.
     */
    data class ListData<Model>(
            @SerializedName("list")
            val list: List<Model> = ArrayList(),
            @SerializedName("total")
            val total: Int = 0
    ) {

    }

}
