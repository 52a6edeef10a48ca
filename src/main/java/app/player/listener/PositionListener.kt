/*
 * Callback that receives a duration and a position, both as Long values.
 */
package app.player.listener

interface PositionListener {

    fun onPositionChanged(duration: Long, position: Long)
}
