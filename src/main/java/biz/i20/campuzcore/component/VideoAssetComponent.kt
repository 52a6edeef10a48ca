/*
 * Plays a stored video with ExoPlayer. createVideoArgs builds an EntityQuery of type
 * VIDEO_ASSET_COMPONENT that carries the video id as PARAM_VIDEO_ID. onBindView reads that id
 * back, looks up the video entity and starts playback; if the entity is missing, it goes back and
 * shows an error. A VideoReadyListener swaps the progress bar for the player view once playback is
 * ready. Pause, stop and destroy are passed on to the player delegate.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.access.EntityRepository
import app.player.ExoPlayerDelegate
import app.player.listener.StateListener
import app.player.request.UriSource
import biz.i20.campuzcore.R
import biz.i20.campuzcore.player.playback.OrientationLock
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.media.VideoMedia
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.SimpleExoPlayerView

class VideoAssetComponent(dataObject: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(dataObject, parent) {
    companion object {

        fun createVideoArgs(videoId: Int): EntityQuery {
            val query = EntityQuery()
            query.type = "VIDEO_ASSET_COMPONENT"
            query.addParam("PARAM_VIDEO_ID", videoId)
            return query
        }

        fun createVideoArgsFor(video: VideoMedia): EntityQuery {
            return createVideoArgs(video.id)
        }
    }

    private val playerDelegate = ExoPlayerDelegate()
    /**
     * Created with the activity when the component is constructed; onConfigurationChanged tells it
     * to watch portrait or landscape on each orientation change.
     */
    private var orientationLock = OrientationLock(activity)

    private fun playVideo(video: VideoMedia) {

        // Runs from onBindView, after the view exists; !! throws NullPointerException if rootView
        // is still null.
        val rootView = rootView!!
        // first non-blank source, local file preferred
        val videoSrc = listOf(video.videoFile, video.videoUrl).firstOrNull { !it.isBlank() } ?: ""
        // When both the file and the URL are blank, the empty string is what reaches
        // UriSource.create.
        val media = UriSource.create(videoSrc, "")
        val videoView = rootView.findViewById<SimpleExoPlayerView>(R.id.video)
        playerDelegate.play(media, videoView, null)
        playerDelegate.addStateListener(VideoReadyListener(rootView))
        playerDelegate.resumePlayback()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                orientationLock.watchPortrait()
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                orientationLock.watchLandscape()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        playerDelegate.release()
    }

    override fun onStop() {
        super.onStop()
        playerDelegate.onStop()

    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx).inflate(
                R.layout.view_video_asset_player,
                group, false)
    }

    /**
     * Pause and stop both call the delegate's onStop; only onDestroy releases the player.
     */
    override fun onPause() {
        super.onPause()
        playerDelegate.onStop()
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        val videoId = dataObject.getInt("PARAM_VIDEO_ID")
        // A null result from findEntity means no video with that id, so the component goes back
        // and shows an error instead of playing.
        val video = EntityRepository.findEntity("video", videoId)?.let { VideoMedia(it) }
        if (null != video)
            playVideo(video)
        else {
            onBackPressed()
            showError(R.string.audio_play_error)
        }
    }

    /**
     * Handles only STATE_READY: it hides the progress bar, shows the player view and turns on its
     * controls. Other states leave the views as they are.
     */
    class VideoReadyListener(private val rootView: View) : StateListener {
        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    rootView.findViewById<ProgressBar>(R.id.pg).visibility = View.GONE
                    rootView.findViewById<SimpleExoPlayerView>(R.id.video).visibility = View.VISIBLE
                    rootView.findViewById<SimpleExoPlayerView>(R.id.video).useController = true
                }
            }
        }
    }
}
