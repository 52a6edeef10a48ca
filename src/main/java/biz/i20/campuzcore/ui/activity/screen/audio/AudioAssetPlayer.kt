/*
 * Drives an audio view around one MediaPlayer at a time. loadTrack releases any earlier player,
 * builds a new one from the track URL and shows a loader until the player reports prepared;
 * buffering updates then fill the seek bar's secondary progress. A 30 ms interval on the main
 * thread reads position and duration from whatever player exists into the seek bar and the two
 * time labels. Clicks and drags are only forwarded through the on* callbacks, and the owner acts
 * on them by calling play, pause, seekToFraction or jumpToFraction. onDestroy releases the player
 * and clears the reference.
 */
package biz.i20.campuzcore.ui.activity.screen.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import app.view.setVisibleOrGone
import app.ui.base.BaseScreen
import app.ui.base.ViewHolderFactory
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class AudioAssetPlayer(
    root: View,
    private val title: TextView,
    private val closeButton: View,
    val playStopButton: ImageView,
    val seekBar: SeekBar,
    val loaderIndicator: ProgressBar,
    private val currentTimeText: TextView,
    private val timeLeftText: TextView,
) : BaseScreen(root) {

    /**
     * Null before the first loadTrack, after a failed creation and after onDestroy; seekToFraction
     * and jumpToFraction throw through requirePlayer while it is null.
     */
    private var mediaPlayer: MediaPlayer? = null
    var onClose: () -> Unit = {}
    var onPlayPause: () -> Unit = {}
    var onSeekStart: () -> Unit = {}
    private var subscription: Disposable
    var onSeekStop: () -> Unit = {}
    var onSeek: (Float) -> Unit = {}
    var onCompletion: () -> Unit = {}
    var onPrepared: (MediaPlayer) -> Unit = {}
    private var timeFormat: DateFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
        // Millisecond positions are formatted as durations, so no zone offset may shift them
        timeZone = TimeZone.getTimeZone("UTC")
    }

    init {

        playStopButton.setVisibleOrGone(false)
        // Positions are handled as fractions of this max, so 100000 steps give fine resolution:
        // progress 25000 reads as 0.25.
        seekBar.max = 1000 * 100

        closeButton.setOnClickListener { onClose() }
        playStopButton.setOnClickListener { onPlayPause() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags are forwarded. Progress written by updateTimeViews arrives
                    // with fromUser false, so polling never feeds back into onSeek.
                    onSeek(calculateFraction(seekBar, progress))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                onSeekStart()
                // Reports the thumb's current position at touch start, before any movement.
                onSeek(calculateFraction(seekBar))
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onSeekStop()
            }
        })
        // Polls the player position to refresh the progress bar and time labels
        subscription = Observable.interval(30L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { mediaPlayer != null }
            .map { requirePlayer() }
            .subscribe(::onPlayTimeChanged, Timber::e)
            .also { track(it) }


    }

    /**
     * MediaPlayer.create returns null when it fails. apply on that null result then throws
     * NullPointerException, which loadTrack catches.
     */
    private fun createPlayer(url: String): MediaPlayer = MediaPlayer.create(context, Uri.parse(url)).apply {
        setAudioAttributes(
            AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()
        )
        setOnCompletionListener { onCompletionAction() }
        setOnPreparedListener { onPlayerPrepared(it) }
    }


    /**
     * With no progress argument, the bar's current progress is used.
     */
    private fun calculateFraction(seekBar: SeekBar, progress: Int = seekBar.progress) =
        progress.toFloat() / seekBar.max

    private fun onCompletionAction() {
        onCompletion()
    }

    /**
     * millis holds the duration and fraction holds the current position, both in milliseconds.
     */
    private fun onPlayTimeChanged(player: MediaPlayer) {
        val millis = player.duration
        val fraction = player.currentPosition
        updateTimeViews(fraction, millis)
    }

    private fun onPlayerPrepared(mediaPlayer: MediaPlayer) {
        playStopButton.setVisibleOrGone(true)
        loaderIndicator.setVisibleOrGone(false)
        onPrepared(mediaPlayer)
        // Percent is scaled to the bar's max, so 40 gives 40000. While it is 0, the loader stays
        // visible and the play button hidden.
        mediaPlayer.setOnBufferingUpdateListener { _, percent ->
            val secondaryProgress = (seekBar.max * (percent.toFloat() / 100)).toInt()
            loaderIndicator.setVisibleOrGone(secondaryProgress <= 0)
            playStopButton.setVisibleOrGone(secondaryProgress > 0)
            seekBar.secondaryProgress = secondaryProgress
        }

    }

    private fun requirePlayer(): MediaPlayer {
        return mediaPlayer!!
    }


    private fun updateTimeViews(currentMillis: Int, durationMillis: Int) {
        // Worked case: duration 185000 and current 60000 give remaining 125000 ("02:05"), current
        // "01:00" and progress 32432. The clamp keeps remaining from going negative if the
        // position passes the duration.
        val maxDuration = (durationMillis - currentMillis).coerceAtLeast(0)
        val fraction = currentMillis.toFloat() / durationMillis
        val progress = (seekBar.max * fraction).toInt()
        seekBar.progress = progress
        val fraTime = timeFormat.format(maxDuration)
        val currentText = timeFormat.format(currentMillis)
        currentTimeText.text = currentText
        timeLeftText.text = "-${fraTime}"
    }

    /**
     * Maps a fraction to milliseconds: 0.5 of 185000 seeks to 92500. This behaves the same as
     * jumpToFraction.
     */
    fun seekToFraction(fraction: Float) {
        requirePlayer().apply {
            seekTo((duration * fraction).toInt())
        }
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    fun pause() {
        mediaPlayer?.pause()
        // The icon shows the next action, so a paused player offers play.
        playStopButton.setImageResource(DrawableRes.ic_zalvero_player_play)
    }

    /**
     * The UI is switched to loading before the old player is released. If creation fails,
     * mediaPlayer stays null, polling stops updating the views and the seek methods throw.
     */
    fun loadTrack(track: AudioPlayerTrack) {
        playStopButton.setVisibleOrGone(false)
        loaderIndicator.setVisibleOrGone(true)
        mediaPlayer?.pause()
        mediaPlayer?.release()

        this.title.text = track.getTitle()
        mediaPlayer = try {
            createPlayer(track.getUrl())
        } catch (e: NullPointerException) {
            Timber.e(e)
            null
        }
    }

    fun play() {
        mediaPlayer?.start()
        // Sets the pause icon even when no player exists.
        playStopButton.setImageResource(DrawableRes.ic_zalvero_player_pause)
    }

    fun jumpToFraction(fraction: Float) {
        val current = requirePlayer()
        current.seekTo((current.duration * fraction).toInt())
    }

    /**
     * Clearing the reference makes the poller's null filter skip every later tick.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.pause()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Blocks clicks and dims to half alpha; visibility is left to the prepare and buffering logic.
     */
    fun setPlayStopEnabled(enable: Boolean) {
        playStopButton.isClickable = enable
        playStopButton.alpha = if (enable) 1f else 0.5f
    }

    /**
     * createView inflates without attaching to parent. createHolder looks up each child by id and
     * passes them in constructor order.
     */
    companion object FACTORY : ViewHolderFactory<AudioAssetPlayer>() {
        override fun createView(ctx: Context, parent: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(
                LayoutIds.view_audio_asset_player,
                parent,
                false
            )
        }

        override fun createHolder(v: View): AudioAssetPlayer {
            val title = v.findViewById<TextView>(ViewIds.title)

            val playStopButton = v.findViewById<ImageView>(ViewIds.play_stop_btn)

            val closeButton = v.findViewById<ImageView>(ViewIds.close)

            val seekBar = v.findViewById<SeekBar>(ViewIds.progress)

            val loaderIndicator = v.findViewById<ProgressBar>(ViewIds.loader_circle)

            val currentTimeText = v.findViewById<TextView>(ViewIds.current_time)

            val timeLeftText = v.findViewById<TextView>(ViewIds.time_left)

            return AudioAssetPlayer(
                v,
                title,
                closeButton,
                playStopButton,
                seekBar,
                loaderIndicator,
                currentTimeText,
                timeLeftText,
            )
        }

    }

}
