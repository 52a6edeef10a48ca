package app.player.listener

import com.google.android.exoplayer2.ExoPlaybackException

/**
 * Notify about problems in Media Player
 */
interface PlayerErrorListener {
    /**
     * Receives the ExoPlayer exception type directly, not a wrapped error.
     */
    fun onError(error: ExoPlaybackException)
}
