/*
 * Contract for a video player that can load a video from a URL, plus the numeric player states
 * mapped to named values.
 */
package biz.i20.campuzcore.common.paging.player.api

interface PlayerApi {

    fun loadVideo(videoUrl: String)

    /**
     * States reported by the embedded YouTube player.
     */
    enum class PlayerState(val stateCode: Int) {
        NOT_STARTED(-1),
        ENDED(0),
        PLAYING(1),
        PAUSED(2),
        BUFFERING(3),
        CUED(5);

        companion object {

            fun fromCode(code: Int): PlayerState? {
                // Returns null for any code with no matching state, such as the unused value 4.
                return values().find { it.stateCode == code }
            }
        }
    }

    companion object

}
