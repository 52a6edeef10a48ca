/*
 * Reasons for a gap. showGap gives each its own text, except TRANSLATION_NO_URL.
 */
package biz.i20.fire_android.feature.actscreen.gap

enum class PlayerGapError {
    LOAD_VIDEO_ERROR,
    TRANSLATION_IS_PAUSED,
    TRANSLATION_IS_NOT_STARTED,
    TRANSLATION_IS_OVER,
    TRANSLATION_ONLY_WEB,
    TRANSLATION_NO_URL,
    OTHER
}
