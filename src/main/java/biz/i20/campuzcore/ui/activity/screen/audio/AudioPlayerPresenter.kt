package biz.i20.campuzcore.ui.activity.screen.audio

import android.media.MediaPlayer
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import d.a.g.b.c_2

/**
 * Presenter
 */
internal class AudioPlayerPresenter(startId: Int, private val tracks: List<AudioPlayerTrack>, private val onCloseClickListener: () -> Unit) : c_2<AudioAssetPlayer>(AudioAssetPlayer.FACTORY) {

    private var playing = false
    private var pausedByLifecycle = false
    private val queue = TrackQueue(startId, tracks)

    /**
     * Listeners are set before the first track is loaded, so the prepared callback is already in
     * place.
     */
    override fun o(v: AudioAssetPlayer) {
        super.o(v)
        v.setOnClose(::onCloseBtnClick)
        v.setOnPlayPause(::onPlayClick)
        v.setOnSeekStart(::onStartTracking)
        v.setOnSeekStop(::onStopTracking)
        v.setOnSeek(::onUserChangedSeekBar)
        v.setOnCompletion(::onAudioPlayComplete)
        v.setOnPrepared(::onPlayerReady)
        //Load first track
        queue.nextTrack()?.let { v.loadTrack(it) }
    }

    /**
     * Update player state when paused
     */
    override fun k() {
        super.k()
        // With background audio disabled, playback stops on the fragment's onPause.
        if (!FeatureFlags.isEnabled("enableAudioInBackground")) {
            pausedByLifecycle = true
            pausePlayback()
            // pausePlayback clears playing, so it is set again here. Both flags then hold, and l()
            // restarts playback on resume.
            playing = true
        }
    }

    override fun l() {
        super.l()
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
            r().isPlaying() -> pausePlayback()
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
        r().setPlayStopEnabled(false)
        pausePlayback()
    }

    /**
     * Resume after seek
     */
    private fun onStopTracking() {
        r().setPlayStopEnabled(true)
        startPlayback()
    }

    /**
     * Seek to specific position
     */
    private fun onUserChangedSeekBar(f: Float) {
        r().run {
            jumpToFraction(f)
            seekToFraction(f)
        }
    }

    /**
     * Pause playback
     */
    private fun pausePlayback() {
        playing = false
        r().pause()
    }

    /**
     * Start playback
     */
    private fun startPlayback() {
        playing = true
        r().play()
    }

    /**
     * Play up next track in the queue
     */
    private fun onAudioPlayComplete() {
        queue.nextTrack()?.run {
            r().loadTrack(this)
        }
    }
}
