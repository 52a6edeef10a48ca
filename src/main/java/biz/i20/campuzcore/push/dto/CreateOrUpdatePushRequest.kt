/*
 * Carries the fields of a push notification create or update call, with each property tied to a
 * JSON key through Gson's SerializedName.
 */
package biz.i20.campuzcore.push.dto

import com.google.gson.annotations.SerializedName

data class CreateOrUpdatePushRequest(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("message") val message: String?,
    @SerializedName("fixedDate") val fixedDate: Long,
    @SerializedName("pushAll") val pushAll: Boolean,
    @SerializedName("pushType") val pushType: String = "fixed",
    @SerializedName("providers") val providers: List<String> = listOf("apns", "gcm"),
    @SerializedName("languages") val languages: List<String> = listOf("en", "ru"),
    @SerializedName("emails") val emails: String?,
    @SerializedName("tokens") val tokens: String?,
    @SerializedName("uids") val uids: List<Int>?,
    @SerializedName("rids") val rids: List<Int>?,
    @SerializedName("certificate") val certificate: String = "prod",
    @SerializedName("postChannelId") val postChannelId: Int?,
    @SerializedName("postChannelText") val postChannelText: String?,
)
