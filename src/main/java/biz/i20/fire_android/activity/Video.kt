package biz.i20.fire_android.activity

import app.player.VideoSample
import com.google.gson.annotations.SerializedName

/**
 * A video of an act, parsed by Gson. The provider tells which player shows it; Vimeo and Wowza
 * videos get their playable samples fetched later.
 */
class Video(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("url")
    var url: String = "",
    @SerializedName("provider")
    var provider: VideoProvider? = null,
) {
    /**
     * The qualities to play, once fetched; null until then.
     */
    @Transient
    var videoSamples: List<VideoSample>? = null

    enum class VideoProvider {
        @SerializedName("video_youtube")
        VIDEO_YOUTUBE,
        @SerializedName("stream_youtube")
        STREAM_YOUTUBE,
        @SerializedName("video_vimeo")
        VIDEO_VIMEO,
        @SerializedName("video_wowza")
        VIDEO_WOWZA,
        @SerializedName("stream_wowza")
        STREAM_WOWZA,
        @SerializedName("google_disc")
        GOOGLE_DISC,
    }
}
