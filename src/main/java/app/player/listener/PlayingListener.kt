/*
 * Callback that receives the player's playing flag whenever it changes.
 */
package app.player.listener

interface PlayingListener {
    fun onPlayingChanged(isPlaying: Boolean)
}
