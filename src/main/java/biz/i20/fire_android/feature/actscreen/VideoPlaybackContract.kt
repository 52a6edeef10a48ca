/*
 * Extends the act video contract with a playback-state stream, a firegram-info stream whose Result
 * carries success or failure, and stop.
 */
package biz.i20.fire_android.feature.actscreen

import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.result.Result
import biz.i20.fire_android.act.player.ActVideoContract
import io.reactivex.Observable

interface VideoPlaybackContract: ActVideoContract {
    enum class VideoState {
        PLAY,
        PAUSE,
    }

    fun observeState(): Observable<VideoState>
    fun observeFiregramInfo(): Observable<Result<ActSummary>>

    /**
     * Stops the loads still running.
     */
    fun stop()
}
