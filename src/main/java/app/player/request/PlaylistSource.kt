package app.player.request

import app.player.VideoSample

/**
 * Media source made of a list of [VideoSample]s.
 */
class PlaylistSource private constructor(
    val videoSources: List<VideoSample>,
    extension: String
): MediaSource(extension){

    /**
     * The constructor is private, so create is the only way to build one.
     */
    companion object Factory{

        fun create(videoSource: List<VideoSample>, extension: String): PlaylistSource{
            return PlaylistSource(videoSource, extension)
        }
    }
}
