/*
 * Runs one video slide inside the photo slider. createView inflates the layout and keeps the
 * binding, then onSlideShown loads the preview and prepares the player without starting it. The
 * slider's shared bottom controls both drive and mirror playback: player listeners push position,
 * state and playing changes into the seek bar, time labels and play/pause icons, and seek bar
 * callbacks pause, seek and resume. The playing and finished flags decide what togglePlayback
 * does. onSlidePaused detaches the listeners and pauses, and onSlideHidden pauses and releases the
 * player.
 */
package biz.i20.campuzcore.photoslider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.VideoSlideBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.slider.page.PageComponent
import biz.i20.campuzcore.util.loadPreview
import biz.i20.campuzcore.util.openContent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.media.MediaItem
import biz.i20.data.database.`object`.wrapper.media.VideoMedia
import app.calendar.util.ResourceUtils
import com.google.android.exoplayer2.Player
import app.view.setVisibleOrGone
import app.player.ExoPlayerDelegate
import app.player.listener.PlayingListener
import app.player.listener.PositionListener
import app.player.listener.StateListener
import app.player.request.UriSource
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

class PhotoSliderVideoSlide(
    obj: DataObject<*, *>,
    val slider: PhotoSliderFragment
) : PageComponent(obj, slider) {

    /**
     * Wraps the slide's entity, whose preview, video file and source type are read by
     * onSlideShown, loadMedia and createView.
     */
    private val media = VideoMedia(shownEntity)
    /**
     * Starts as "mm:ss" in the default time zone, and onPlayerReady replaces it with a pattern
     * chosen from the video's duration.
     */
    private var timeFormat: DateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
    private val player = ExoPlayerDelegate()
    /**
     * Set when playback reaches STATE_ENDED, so the next togglePlayback starts from zero instead
     * of resuming. It is cleared on restart, after a seek and when the slide is hidden.
     */
    private var finished = false
    /**
     * Mirrors the player's state through playStateListener, but pausePlayback and resumeAfterSeek
     * also set it directly so the icons can update at once.
     */
    private var playing = false
    /**
     * Null until createView runs, and onSlideShown dereferences it with !!, so createView must
     * come first.
     */
    private var binding: VideoSlideBinding? = null

    override fun onSlideStarted() {
        super.onSlideStarted()
        attachSeekListeners()
    }

    override fun onSlideShown() {
        super.onSlideShown()
        val thumbUrl = media.loadPreview(activity)
        // The thumbnail stays visible until a STATE_READY listener hides it.
        thumbUrl.into(binding!!.thumbnail)
        loadMedia(media)

        attachSeekListeners()
    }

    /**
     * Registers this slide's player listeners and takes over the slider's shared seek bar,
     * replacing whatever change listener was set on it before.
     */
    private fun attachSeekListeners() {
        player.addProgressListener(progressListener)
        player.addStateListener(stateListener)
        player.addPlayWhenReadyListener(playStateListener)

        slider.binding.bottomControls.progress.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user drags seek, because progress set by updateSeekDisplay also fires
                    // this callback and must not seek the player again.
                    if (fromUser) {
                        seekToProgress(seekBar, progress)
                    }
                }

                // Disables play/pause for the whole drag so the button cannot restart playback
                // mid-seek, and jumps to the touched position straight away.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    pausePlayback()
                    slider.binding.bottomControls.playPause.setClickable(false)
                    seekToProgress(seekBar, seekBar.progress)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Releasing the thumb always resumes playback, even if the video was paused
                    // before the drag.
                    resumeAfterSeek()
                    slider.binding.bottomControls.playPause.setClickable(true)
                }
            }
        )
    }

    // Swaps the loading indicator and thumbnail for the video once it is ready
    class VideoSlideStateListener(private val binding: VideoSlideBinding) : StateListener {
        /**
         * Only STATE_READY acts here; any other state leaves the views as they are.
         */
        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    binding.pg.visibility = View.GONE
                    binding.thumbnail.visibility = View.GONE
                    binding.video.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Turns the thumb position into a fraction of the bar, e.g. progress 250 on a max of 1000
     * gives 0.25.
     */
    private fun seekToProgress(seekBar: SeekBar, progress: Int) {
        val percent = progress / seekBar.max.toFloat()
        seekToFraction(percent)
    }

    /**
     * Delegates to the slider's toggleViewMode.
     */
    fun requestSliderRefresh() {
        slider.toggleViewMode()
    }

    private val progressListener = object : PositionListener {
        override fun onPositionChanged(position: Long, duration: Long) {
            updateSeekDisplay(position, duration)
        }
    }

    private val stateListener = object : StateListener {
        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    onPlayerReady(player.duration)
                }

                Player.STATE_ENDED -> {
                    markFinished()
                }
            }
        }
    }

    private val playStateListener = object : PlayingListener {
        override fun onPlayingChanged(isPlaying: Boolean) {
            // Stores the new state before updatePlayPauseIcons reads it.
            setPlaying(isPlaying)
            updatePlayPauseIcons()
        }
    }

    /**
     * Detaches the three listeners so a paused slide no longer writes to the shared bottom
     * controls, then pauses.
     */
    override fun onSlidePaused() {
        super.onSlidePaused()
        player.removeProgressListener(progressListener)
        player.removeStateListener(stateListener)
        player.removePlayWhenReadyListener(playStateListener)
        pausePlayback()
    }


    override fun onSlideHidden() {
        super.onSlideHidden()
        // Cleared so the flag does not carry into the next showing, where loadMedia prepares the
        // video again.
        finished = false
        pausePlayback()
        player.release()
    }


    /**
     * Keeps the player view's own exo_play and exo_pause buttons, one of them visible at a time,
     * in step with the slider's playPause button.
     */
    private fun updatePlayPauseIcons() {
        binding?.video?.findViewById<View?>(R.id.exo_pause)
            ?.setVisibleOrGone(playing)

        binding?.video?.findViewById<View?>(R.id.exo_play)
            ?.setVisibleOrGone(!playing)

        val resourceId =
            if (playing) R.drawable.ic_zalvero_player_pause else R.drawable.ic_zalvero_player_play

        slider.binding.bottomControls.playPause.setImageResource(resourceId)
    }

    private fun loadMedia(media: VideoMedia) {
        val binding = this.binding ?: return
        val video = UriSource.create(media.videoFile, "")
        val playerView = binding.video
        // Prepares the source into the view; setting playWhenReady to false keeps it paused until
        // togglePlayback.
        player.play(video, playerView, null)
        player.playerView?.player?.playWhenReady = false

        // A new listener bound to the current binding is added on every load.
        player.addStateListener(VideoSlideStateListener(binding))
    }

    /**
     * A playing video pauses, an ended one restarts at zero, and anything else resumes from its
     * current position.
     */
    fun togglePlayback() {
        if (playing) {
            pausePlayback()
        } else if (finished) {
            restartPlayback()
        } else {
            play()
        }
    }

    private fun onPlayerReady(duration: Long) {
        this.binding?.pg?.visibility = View.GONE
        this.binding?.video?.visibility = View.VISIBLE

        // The time pattern depends on how long the video is
        val timeString: String = ResourceUtils.getDurationPattern(duration)
        timeFormat = SimpleDateFormat(timeString, Locale.getDefault())
        // GMT makes the millisecond count format as a plain duration, with no device time zone
        // offset added.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"))
    }

    /**
     * Maps the fraction to milliseconds: 0.25 of 80 000 ms is 20 000 ms. The display updates
     * before the player seeks.
     */
    private fun seekToFraction(percent: Float) {
        val duration = player.duration
        val newPosition = duration * percent

        updateSeekDisplay(newPosition.toLong(), duration)
        player.seekTo(newPosition.toLong())
    }

    private fun markFinished() {
        finished = true
        pausePlayback()
    }

    private fun updateSeekDisplay(newPosition: Long, duration: Long) {

        // Clamped at zero so a position past the duration never shows negative time.
        val remaining = max(duration - newPosition, 0L)
        val bar: SeekBar = slider.binding.bottomControls.progress
        // Example: 20 000 of 80 000 ms gives 0.25, which moves a bar with max 1000 to 250. With
        // "mm:ss" the labels read "00:20" and "-01:00".
        val progress = newPosition / duration.toFloat()
        bar.progress = (bar.max * progress).toInt()


        val etaText = timeFormat.format(remaining)
        val elapsedTimeString = timeFormat.format(newPosition)

        slider.binding.bottomControls.currentTime.text = elapsedTimeString
        slider.binding.bottomControls.remainingTime.text = "-$etaText"
    }

    private fun pausePlayback() {
        player.pausePlayback()
        playing = false
        updatePlayPauseIcons()
    }

    private fun restartPlayback() {
        finished = false
        player.seekTo(0)
        play()
        updatePlayPauseIcons()
    }

    private fun resumeAfterSeek() {
        finished = false
        // Marks playing before the player reports it so the icons switch at once. Clearing
        // finished makes a later toggle resume from the sought position instead of restarting.
        playing = true
        play()
        updatePlayPauseIcons()
    }

    private fun play() {
        // Only resumes the player; the playing flag follows through playStateListener.
        player.resumePlayback()
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<VideoSlideBinding>(
            ctx.inflater,
            R.layout.photo_slider_video_slide,
            parent,
            false
        )
        this.binding = binding
        binding.setSlide(this)
        // Internal media shows the loading indicator and plays inline, while other media shows
        // only a button that passes the media to openContent.
        val isInternal = media.hasSourceType(MediaItem.SourceType.INTERNAL)
        binding.pg.setVisibleOrGone(isInternal)
        binding.externalVideoPlay.setVisibleOrGone(!isInternal)
        binding.externalVideoPlay.setOnClickListener {
            media.openContent(activity)
        }
        return binding.root
    }

}
