/*
 * Wraps the reply to a code request. Its "data" object carries a verificationToken string, and
 * data is null when the key is missing.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

data class RequestCodeAnswer(
        @SerializedName("data")
        val data: TokenInfo? = null
) : BaseResponse() {

    data class TokenInfo(
            @SerializedName("verificationToken")
            val verificationToken: String = ""
    )

}
