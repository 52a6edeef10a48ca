/*
 * Turns a player's numeric error codes into PlayerGapError values and hands each one to
 * onErrorListener, which GapController points at its error-gap display.
 */
package biz.i20.fire_android.feature.actscreen.gap

import biz.i20.fire_android.feature.actscreen.player.BasePlayer
import biz.i20.fire_android.feature.actscreen.player.YoutubeWebPlayer
import biz.i20.fire_android.feature.actscreen.mode.DefaultModeResolver
import biz.i20.fire_android.feature.actscreen.mode.ModeResolver

class PlayerErrorMapper(zalveroVideoPlayer: BasePlayer) {
    /**
     * Declared before init, so the mapper is set before the error listener is registered.
     */
    private val mapper: ModeResolver = createMapper(zalveroVideoPlayer)

    var onErrorListener: ((PlayerGapError) -> Unit) = {}

    init {
        // onErrorListener is read each time an error arrives, so replacing it after construction
        // still takes effect.
        zalveroVideoPlayer.addErrorListener { mapper.resolve(it).run(onErrorListener) }
    }

    private fun createMapper(player: BasePlayer): ModeResolver {
        // Only YoutubeWebPlayer gets code-specific mapping. Every error from other players becomes
        // OTHER.
        return if (player is YoutubeWebPlayer) DefaultModeResolver() else DefaultErrorMapper()
    }

    class DefaultErrorMapper : ModeResolver {
        override fun resolve(code: Int): PlayerGapError {
            return PlayerGapError.OTHER
        }
    }
}
