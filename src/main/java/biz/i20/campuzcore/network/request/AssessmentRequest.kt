package biz.i20.campuzcore.network.request

import com.google.gson.annotations.SerializedName

/**
 * Points given to a user, with the kind of comment they are given for.
 */
class AssessmentRequest(
    @SerializedName("user") val userNumber: Int,
    @SerializedName("points") val points: Int,
    @SerializedName("comment") val commentType: String
)
