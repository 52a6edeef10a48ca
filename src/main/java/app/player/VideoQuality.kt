/*
 * Fixed set of video quality labels; findByQuality() maps a label such as "720p" back to its
 * entry, or returns null.
 */
package app.player

enum class VideoQuality(val quality: String) {
    Q_240P("240p"),
    Q_360P("360p"),
    Q_480P("480p"),
    Q_540P("540p"),
    Q_720P("720p"),
    Q_1080P("1080p");

    override fun toString(): String {
        return quality
    }

    companion object {
        fun findByQuality(quality: String): VideoQuality? {
            return values().find { it.quality == quality }
        }
    }
}
