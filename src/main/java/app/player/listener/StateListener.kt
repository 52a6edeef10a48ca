/*
 * Callback that receives the play-when-ready flag with an integer playback state.
 */
package app.player.listener

interface StateListener {

    fun onStateChanged(playWhenReady: Boolean, playbackState: Int)
}
