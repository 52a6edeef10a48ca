/*
 * Common control surface for the web-based and ExoPlayer-based players, covering playback,
 * seeking, lifecycle, buffer polling and a stream of playback states.
 */
package biz.i20.fire_android.feature.actscreen.player

import android.view.View
import io.reactivex.Observable

interface VideoPlayer {

	fun play()

	fun pause()

	fun stop()

	fun seekTo(position: Long, allowSeekAhead: Boolean)

	fun getView(): View

	fun suspend()

	fun resume()

	fun resumeOnBuffer()

	fun pauseOnBuffer()

	fun getStateStream(): Observable<PlayerState>

	/**
	 * stateCode is what WebPlayer matches against state ints reported by the page; no state uses
	 * code 4.
	 */
	enum class PlayerState(val stateCode: Int) {
		NOT_STARTED(-1), ENDED(0), PLAYING(1), PAUSED(2), BUFFERING(
				3
		),
		CUED(5), IDLE(6), READY(7), UNDEFINED(8)
	}
}
