package biz.i20.fire_android.activity

import com.google.gson.annotations.SerializedName

/**
 * The playable file of a stream, parsed by Gson.
 */
class StreamFile(
    @SerializedName("file_url")
    val fileUrl: String = ""
)
