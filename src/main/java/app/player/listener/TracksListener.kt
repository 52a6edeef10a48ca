/*
 * Callback that receives the current track names as a list of strings.
 */
package app.player.listener

interface TracksListener {

    fun onTracksChanged(trackNames: List<String>)
}
