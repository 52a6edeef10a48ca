/*
 * Describes one failed transaction upload: a numeric code, an error message and a uuid string,
 * each defaulting when missing.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.annotations.SerializedName

data class UploadTransactionError(
        @SerializedName("code")
        val code: Int = 0,
        @SerializedName("error")
        val error: String = "",
        @SerializedName("uuid")
        val uuid: String = ""
)
