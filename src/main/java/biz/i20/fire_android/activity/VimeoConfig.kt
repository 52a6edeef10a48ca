package biz.i20.fire_android.activity

import com.google.gson.annotations.SerializedName

/**
 * Vimeo's player config of a video, parsed by Gson: only its progressive files (one a quality)
 * are read.
 */
class VimeoConfig(
    @SerializedName("request")
    val request: Request? = null
) {
    class Request(
        @SerializedName("files")
        val files: Files? = null
    )

    class Files(
        @SerializedName("progressive")
        val progressive: List<File>? = null
    )

    class File(
        @SerializedName("quality")
        val quality: String = "",
        @SerializedName("url")
        val url: String = ""
    )
}
