/*
 * Pairs a quality with its URL; equals and hashCode both use quality and URL, so samples that
 * differ in either count as distinct set or map keys.
 */
package app.player

class VideoSample(val videoQuality: VideoQuality, val url: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoSample) return false

        if (videoQuality != other.videoQuality) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = videoQuality.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoSample(videoQuality=$videoQuality, url=$url)"
    }
}
