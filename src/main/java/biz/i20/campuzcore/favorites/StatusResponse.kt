/*
 * Gson model for a response whose JSON "status" field is a boolean.
 */
package biz.i20.campuzcore.favorites

import com.google.gson.annotations.SerializedName

data class StatusResponse(
    @SerializedName("status") val status: Boolean
)
