/*
 * Holds analytics url, token and site id; hasUrl is false for an empty or whitespace-only url.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.annotations.SerializedName

data class MatomoSettings(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("apiToken")
    val apiToken: String = "",
    @SerializedName("siteId")
    val siteId: String = ""
) {
    fun hasUrl() = url.isNotBlank()
}
