/*
 * Request body with a url and fingerprint, which Gson serializes under those keys.
 */
package biz.i20.fire_android.model

import com.google.gson.annotations.SerializedName

data class ImportActRequest (
    @SerializedName("url")
    val url: String = "",

    @SerializedName("fingerprint")
    val fingerprint: String = ""
)
