package biz.i20.campuzcore.ui.activity.screen.audio

import android.media.MediaPlayer
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import app.ui.base.BaseController

/**
 * Presenter
 */
internal class AudioPlayerPresenter(startId: Int, private val tracks: List<AudioPlayerTrack>, private val onCloseClickListener: () -> Unit) : BaseController<AudioAssetPlayer>(AudioAssetPlayer.FACTORY) {

    private var playing = false
    private var pausedByLifecycle = false
    private val queue = TrackQueue(startId, tracks)

    /**
     * Listeners are set before the first track is loaded, so the prepared callback is already in
     * place.
     */
    override fun onViewAttached(v: AudioAssetPlayer) {
        super.onViewAttached(v)
        v.onClose = ::onCloseBtnClick
        v.onPlayPause = ::onPlayClick
        v.onSeekStart = ::onStartTracking
        v.onSeekStop = ::onStopTracking
        v.onSeek = ::onUserChangedSeekBar
        v.onCompletion = ::onAudioPlayComplete
        v.onPrepared = ::onPlayerReady
        //Load first track
        queue.nextTrack()?.let { v.loadTrack(it) }
    }

    /**
     * Update player state when paused
     */
    override fun onPause() {
        super.onPause()
        // With background audio disabled, playback stops on the fragment's onPause.
        if (!FeatureFlags.isEnabled("enableAudioInBackground")) {
            pausedByLifecycle = true
            val wasPlaying = playing
            pausePlayback()
            // pausePlayback clears playing, so its earlier value is restored here. When both flags hold,
            // onResume() restarts playback on resume.
            playing = wasPlaying
        }
    }

    override fun onResume() {
        super.onResume()
        if (pausedByLifecycle && playing) {
            //Resume
            pausedByLifecycle = false
            startPlayback()
        }
    }

    /**
     * Invoke listener to close
     */
    private fun onCloseBtnClick() {
        onCloseClickListener()
    }

    /**
     * Toggle current play state
     */
    private fun onPlayClick() {
        when {
            getRequiredView().isPlaying() -> pausePlayback()
            else -> startPlayback()
        }
    }

    /**
     * Handle player prepared
     */
    private fun onPlayerReady(player: MediaPlayer) {
        // Every prepared track starts on its own, including each one queued after a completion.
        startPlayback()
    }

    /**
     * Pause during seek
     */
    private fun onStartTracking() {
        // Play/stop stays disabled while dragging. onStopTracking re-enables it and always
        // restarts playback.
        getRequiredView().setPlayStopEnabled(false)
        pausePlayback()
    }

    /**
     * Resume after seek
     */
    private fun onStopTracking() {
        getRequiredView().setPlayStopEnabled(true)
        startPlayback()
    }

    /**
     * Seek to specific position
     */
    private fun onUserChangedSeekBar(f: Float) {
        getRequiredView().run {
            jumpToFraction(f)
            seekToFraction(f)
        }
    }

    /**
     * Pause playback
     */
    private fun pausePlayback() {
        playing = false
        getRequiredView().pause()
    }

    /**
     * Start playback
     */
    private fun startPlayback() {
        playing = true
        getRequiredView().play()
    }

    /**
     * Play up next track in the queue
     */
    private fun onAudioPlayComplete() {
        queue.nextTrack()?.run {
            getRequiredView().loadTrack(this)
        }
    }
}
