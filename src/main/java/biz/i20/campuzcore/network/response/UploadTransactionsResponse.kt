/*
 * Reply to a transactions upload: a result string plus a nullable list of per-item upload errors.
 */
package biz.i20.campuzcore.network.response

import com.google.gson.annotations.SerializedName

data class UploadTransactionsResponse(
        @SerializedName("result")
        val result: String,
        @SerializedName("errors")
        val errors: List<UploadTransactionError>?
)
