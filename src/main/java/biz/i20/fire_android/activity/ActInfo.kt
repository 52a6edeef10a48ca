/*
 * Holds the details of one act as decoded by Gson, including the act itself and separate video and
 * video stream entries; getPlaybackVideo chooses between the two.
 */
package biz.i20.fire_android.activity

import biz.i20.fire_android.api.ErrorResponse
import com.google.gson.annotations.SerializedName

class ActInfo : ErrorResponse() {
    @SerializedName("speaker")
    private var speaker: Speaker? = null

    @SerializedName("video")
    val video: Video? = null

    @SerializedName("video_stream")
    private var videoStream: Video? = null

    @SerializedName("act_is_ready")
    val actIsReady: Boolean? = null

    @SerializedName("act")
    val act: Act = Act()

    @SerializedName("data_layers")
    private var dataLayers: DataLayers = DataLayers()

    /** The video the player plays (see getPlaybackVideo). */
    val currentVideo: Video?
        get() = getPlaybackVideo()

    /**
     * Any content type other than VIDEO_STREAM, including null, returns video.
     */
    fun getPlaybackVideo(): Video? {
        if (act.contentType == Act.ContentType.VIDEO_STREAM) {
            return videoStream
        } else {
            return video
        }
    }
}
