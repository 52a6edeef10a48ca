/*
 * Presents an ExoPlayerDelegate through the VideoPlayer interface. The companion builds a media
 * source from a Video and constructs the player, and construction starts playback at once, clipped
 * when both start and length are given. Delegate callbacks for state, errors, progress and tracks
 * are wired to the listener lists inherited from BasePlayer. Listeners added after construction
 * miss any events fired during it. States reach callers through getStateStream, fed by delegate
 * state changes and by play and pause.
 */
package biz.i20.fire_android.feature.actscreen.player

import android.app.Activity
import android.view.View
import app.player.ExoPlayerDelegate
import app.player.QualitySelector
import app.player.listener.PlayerErrorListener
import app.player.listener.PositionListener
import app.player.listener.StateListener
import app.player.listener.TracksListener
import app.player.request.MediaSource
import app.player.request.PlaylistSource
import app.player.request.UriSource
import biz.i20.fire_android.activity.Video
import biz.i20.fire_android.feature.actscreen.PlayerData
import biz.i20.fire_android.feature.actscreen.player.VideoPlayer.PlayerState
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ui.PlayerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ExoVideoPlayer(
    exoPlayerView: PlayerView,
    videoRequest: MediaSource,
    startTime: Long?,
    endTime: Long?
) : BasePlayer(startTime, endTime) {

    companion object ExoPlayerFactory {
        fun create(
            exoPlayerView: PlayerView,
            video: Video,
            startTime: Long?,
            endTime: Long?
        ): ExoVideoPlayer {
            // Vimeo videos play as a playlist of their samples, using an empty list when
            // videoSamples is null; all other providers play their single url.
            val source = if (video.provider == Video.VideoProvider.VIDEO_VIMEO) {
                val samples = video.videoSamples ?: emptyList()
                PlaylistSource.Factory.create(samples, "")
            } else {
                UriSource.Factory.create(video.url, "")
            }
            return ExoVideoPlayer(exoPlayerView, source, startTime, endTime)
        }

        // ExoPlayer playback state codes: idle, buffering, ready, ended
        private fun fromExoState(state: Int): PlayerState =
            when (state) {
                1 -> PlayerState.IDLE
                2 -> PlayerState.BUFFERING
                3 -> PlayerState.READY
                4 -> PlayerState.ENDED
                else -> PlayerState.UNDEFINED
            }

        /**
         * Only READY is refined: with playWhenReady true it becomes PLAYING, otherwise PAUSED. For
         * example (true, 3) gives PLAYING, (false, 3) gives PAUSED, (true, 2) gives BUFFERING, and
         * 7 gives UNDEFINED.
         */
        private fun resolveState(playWhenReady: Boolean, state: Int): PlayerState {
            var base = fromExoState(state)
            when (base) {
                PlayerState.READY -> {
                    base = if (playWhenReady) PlayerState.PLAYING else PlayerState.PAUSED
                }
                else -> {}
            }
            return base
        }
    }

    private val player: ExoPlayerDelegate = createPlayer(videoRequest, exoPlayerView)
    /**
     * PublishSubject, so a subscriber only receives states emitted after it subscribes.
     */
    private val stateSubject = PublishSubject.create<PlayerState>()

    /**
     * Emits PLAYING before asking the delegate to resume, so subscribers see the state even before
     * the delegate reports its own change.
     */
    override fun play() {
        stateSubject.onNext(PlayerState.PLAYING)
        player.resumePlayback()
    }

    override fun pause() {
        stateSubject.onNext(PlayerState.PAUSED)
        player.pausePlayback()
    }

    /**
     * Releases the delegate; nothing here recreates it, so later calls act on the released player.
     */
    override fun stop() { player.release() }

    override fun seekTo(position: Long, allowSeekAhead: Boolean) { player.seekTo(position) }

    override fun getView(): View = player.exoPlayerView

    override fun getStateStream(): Observable<PlayerState> = stateSubject.hide()

    override fun resume() { player.onStart() }
    override fun suspend() { player.onStop() }

    /**
     * Same delegate calls as play and pause, but with no state emitted.
     */
    override fun resumeOnBuffer() { player.resumePlayback() }
    override fun pauseOnBuffer() { player.pausePlayback() }

    fun selectQuality(
        activity: Activity,
        qualitySelectionListener: QualitySelector.QualitySelectionListener,
        selectedItem: String
    ) {
        player.showQualityDialog(activity, qualitySelectionListener, selectedItem)
    }

    // Clip bounds in microseconds; the end is the start plus the given length, both given in seconds.
    private fun computeRange(start: Long?, end: Long?): Pair<Long, Long>? {
        // Both bounds must be present or no clip is applied. Example: start 10 and length 5 give
        // (10000000, 15000000).
        return if (start != null && end != null) {
            val endMs = (start + end)
            val startMs = start * 1000L * 1000L
            startMs to (endMs * 1000L * 1000L)
        } else null
    }

    /**
     * Starts playback of the request in the view, then registers the four callbacks that feed this
     * player's listeners and state stream.
     */
    private fun createPlayer(videoRequest: MediaSource, exoPlayerView: PlayerView): ExoPlayerDelegate {
        val delegate = ExoPlayerDelegate()
        delegate.play(videoRequest, exoPlayerView, computeRange(startTime, endTime))

        delegate.addStateListener(object : StateListener {
            override fun onStateChanged(playWhenReady: Boolean, state: Int) {
                // On every state change, position listeners first get the current position, then
                // the mapped state is emitted, and finally the delegate is asked to notify its
                // available qualities.
                val data = PlayerData(delegate.currentPosition)
                positionListeners.forEach { it(data) }
                val s = resolveState(playWhenReady, state)
                stateSubject.onNext(s)
                delegate.notifyAvailableQualities()
            }
        })

        delegate.addErrorListener(object : PlayerErrorListener {
            override fun onError(error: ExoPlaybackException) {
                // Error listeners receive only the ExoPlaybackException type code, not the
                // exception itself.
                errorListeners.forEach { it(error.type) }
            }
        })

        delegate.addProgressListener(object : PositionListener {
            override fun onPositionChanged(position: Long, bufferPosition: Long) {
                // Progress listeners get the playback position; the buffer position is dropped.
                progressListeners.forEach { it(position) }
            }
        })

        delegate.addTracksListener(object : TracksListener {
            override fun onTracksChanged(qualities: List<String>) {
                qualityListeners.forEach { it(qualities) }
            }
        })

        return delegate
    }
}
