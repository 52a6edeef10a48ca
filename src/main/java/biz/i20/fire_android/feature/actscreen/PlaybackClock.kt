/*
 * Keeps a playback position in milliseconds relative to the part, and adds an offset of the part's
 * position times 1000 to give the absolute position.
 */
package biz.i20.fire_android.feature.actscreen

import biz.i20.fire_android.activity.Fire

class PlaybackClock(fire: Fire?) {

    private val startOffset: Long = (fire?.position ?: 0L) * 1000

    private var position: Long = 0
    private var checkpoint: Long = 0

    fun saveCheckpoint() {
        checkpoint = position
    }

    fun getAbsolutePosition(): Long {
        return startOffset + position
    }

    fun getPosition(): Long {
        return position
    }

    fun setPosition(value: Long) {
        position = value
    }
}
