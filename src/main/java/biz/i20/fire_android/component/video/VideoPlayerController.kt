/*
 * Wraps a BasePlayer as a VideoPlayer and passes each playback call straight through, adding
 * fullscreen switching and quality selection on top. The companion factory builds the player
 * through VideoViewFactory and registers the progress, error, ready and quality callbacks before
 * wrapping it. Fullscreen works only after attachPlayer or createFullscreenView has given the
 * private helper its container; until then setFullscreen does nothing.
 */
package biz.i20.fire_android.component.video

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.fire_android.activity.Fire
import biz.i20.fire_android.activity.Video
import biz.i20.fire_android.feature.actscreen.PlayerData
import biz.i20.fire_android.feature.actscreen.VideoViewFactory
import biz.i20.fire_android.feature.actscreen.player.BasePlayer
import biz.i20.fire_android.feature.actscreen.player.ExoVideoPlayer
import biz.i20.fire_android.feature.actscreen.player.VideoPlayer
import io.reactivex.Observable

class VideoPlayerController(val zalveroVideoPlayer: BasePlayer) : VideoPlayer {

    /**
     * Each controller owns its own helper, so it has at most one fullscreen container.
     */
    private val fullscreen = FullscreenHelper()

    override fun getStateStream(): Observable<VideoPlayer.PlayerState> = zalveroVideoPlayer.getStateStream()

    override fun stop() {
        zalveroVideoPlayer.stop()
    }

    override fun pause() {
        zalveroVideoPlayer.pause()
    }

    override fun play() {
        zalveroVideoPlayer.play()
    }

    override fun seekTo(position: Long, gotoGrid: Boolean) {
        zalveroVideoPlayer.seekTo(position, gotoGrid)
    }

    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen.setFullscreen(fullscreen)
    }

    override fun resume() {
        zalveroVideoPlayer.resume()
    }

    override fun suspend() {
        zalveroVideoPlayer.suspend()
    }

    override fun resumeOnBuffer() {
        zalveroVideoPlayer.resumeOnBuffer()
    }

    override fun getView(): View = zalveroVideoPlayer.getView()

    override fun pauseOnBuffer() {
        zalveroVideoPlayer.pauseOnBuffer()
    }

    /**
     * Uses the wrapped player's own view; a second call returns the container made by the first
     * call.
     */
    fun attachPlayer(
        activity: Activity,
        smallContainer: ViewGroup,
        fullscreenContainer: ViewGroup,
        onVideoTap: () -> Unit
    ): FullscreenContainer {
        return createFullscreenView(
            activity,
            zalveroVideoPlayer.getView(),
            smallContainer,
            fullscreenContainer,
            onVideoTap
        )
    }

    /**
     * Any view can be supplied here, but the helper builds its container only once, from the first
     * view it receives.
     */
    fun createFullscreenView(
        activity: Activity,
        playerView: View,
        smallContainer: ViewGroup,
        fullscreenContainer: ViewGroup,
        onVideoTap: () -> Unit
    ): FullscreenContainer {
        return fullscreen.attach(
            activity,
            playerView,
            smallContainer,
            fullscreenContainer,
            onVideoTap
        )
    }

    /**
     * Only ExoVideoPlayer handles this: for other players nothing happens and onQualitySelected is
     * never called. The callback and the selected label swap places in the forwarded call.
     */
    fun selectQuality(activity: Activity, selectedItem: String, onQualitySelected: (Int) -> Unit) {
        val player = zalveroVideoPlayer
        if (player is ExoVideoPlayer) {
            player.selectQuality(activity, onQualitySelected, selectedItem)
        }
    }

    companion object PlayerFactory {
        /**
         * onQualities defaults to a no-op, so callers that omit it still register a quality
         * listener.
         */
        fun create(
            ctx: Context, video: Video, fire: Fire?,
            onCurrentTimeChanged: (Long) -> Unit,
            onPlayerError: (Int) -> Unit,
            onPlayerReady: (PlayerData) -> Unit,
            onQualities: (List<String>) -> Unit = {}
        ): VideoPlayerController {
            val player = VideoViewFactory.create(ctx, video, fire)
            // All four listeners are registered on the raw player before it is wrapped; the
            // controller adds none of its own.
            player.addProgressListener(onCurrentTimeChanged)
            player.addErrorListener(onPlayerError)
            player.addPositionListener(onPlayerReady)
            player.addQualityListener(onQualities)

            return VideoPlayerController(player)
        }
    }
}
