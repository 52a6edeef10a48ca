package biz.i20.campuzcore.network.response

import com.google.gson.annotations.SerializedName
import common.network.api.model.base.response.BaseResponse

/**
 * Paged list envelope. The payload holds both the items and the server-side total.
 */
data class ListDataResponse<Model>(
        @SerializedName("data")
        val data: ListData<Model>
) : BaseResponse(){

    data class ListData<Model>(
            @SerializedName("list")
            val list: List<Model> = ArrayList(),
            @SerializedName("total")
            val total: Int = 0
    ) {

    }

}
