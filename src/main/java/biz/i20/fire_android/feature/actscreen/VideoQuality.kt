/*
 * Pairs each quality's display label with its string value; TINY and AUTO use the same string for
 * both.
 */
package biz.i20.fire_android.feature.actscreen

enum class VideoQuality(
        val qualityName: String,
        val qualityValue: String
) {
    HD1080("1080p", "hd1080"),
    HD720("720p", "hd720"),
    LARGE("480p", "large"),
    MEDIUM("360p", "medium"),
    SMALL("240p", "small"),
    TINY("tiny", "tiny"),
    AUTO("auto", "auto")
}
