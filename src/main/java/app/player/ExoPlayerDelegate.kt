/*
 * Wraps one SimpleExoPlayer behind a play, pause and seek API and passes its events to listener
 * sets held in PlayerListenersImpl. play() builds the player when none exists, binds it to a
 * PlayerView and starts a ProgressTicker that reports the position to positionListeners. A
 * UriSource becomes one media source, and a PlaylistSource becomes every valid URL merged into one
 * source. The started flag and the stored playWhenReady tie pause and resume to onStart() and
 * onStop(), so a pause made while stopped takes effect on the next start. release() frees the
 * player so the next play() builds a new one.
 */
package app.player

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import app.player.listener.PlayerListeners
import app.player.listener.PlayerListenersImpl
import app.player.listener.PlayerErrorListener
import app.player.listener.PlayingListener
import app.player.listener.PositionListener
import app.player.listener.StateListener
import app.player.listener.TracksListener
import app.player.request.MediaSource
import app.player.request.PlaylistSource
import app.player.request.UriSource
import biz.i20.campuzcore.R

class ExoPlayerDelegate : Player.EventListener, PlayerListeners {
    companion object {
        /**
         * Shared by every delegate instance; it feeds adaptive track selection and every loader
         * built with useBandwidthMeter set to true.
         */
        private val bandwidthMeter = DefaultBandwidthMeter()
    }

    /**
     * True between onStart() and onStop(); while false, pause and resume only record the requested
     * state and notify no one.
     */
    private var started = false
    private var trackSelector: DefaultTrackSelector? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Last requested play state, kept so onStart() can restore what onStop() saved.
     */
    private var playWhenReady = false
    /**
     * Rebuilt together with trackSelector in createExoPlayer(); it stays null until the first
     * player exists, so showQualityDialog() does nothing before then.
     */
    private var qualitySelector: QualitySelector? = null
    lateinit var exoPlayerView: PlayerView
        private set
    /**
     * Index of the video renderer found by notifyAvailableQualities(); it is 0 until that method
     * runs and is handed to the quality dialog.
     */
    private var selectedRendererIndex: Int = 0
    /**
     * Only one ticker runs at a time, because play() stops the old one before replacing it.
     */
    private var progressTicker: ProgressTicker? = null
    private val listeners = PlayerListenersImpl()

    /**
     * ProgressTicker calls this on the main thread about every 30 ms with the player's raw
     * position and duration.
     */
    private fun onProgressChanged(position: Long, totalDuration: Long) {
        positionListeners.forEach { progressListener ->
            progressListener.onPositionChanged(
                position,
                totalDuration
            )
        }
    }

    /**
     * Wired to the controller's pause button in play(), so a click goes through
     * updatePlayWhenReady() and notifies playingListeners.
     */
    private fun onPauseClick(view: View) {
        pausePlayback()
    }

    private fun onPlayClick(view: View) {
        resumePlayback()
    }

    /**
     * Receives the controller visibility value from PlayerView and passes it to each visibility
     * listener.
     */
    private fun notifyVisibilityChanged(newVisibility: Int) {
        visibilityListeners.forEach { visibilityListener ->
            visibilityListener(newVisibility)
        }
    }

    /**
     * Chooses how to build the player from the request type; any other MediaSource subtype throws
     * RuntimeException.
     */
    private fun createPlayerForMerging(
        sourcesList: MediaSource,
        playerView: PlayerView,
        clippingInfo: Pair<Long, Long>?
    ): SimpleExoPlayer {
        return when (sourcesList) {
            is UriSource -> createPlayerForUrl(sourcesList, playerView, clippingInfo)
            is PlaylistSource -> createPlayerForQualities(sourcesList, playerView, clippingInfo)
            else -> throw RuntimeException("Impossible fail while creating ExoPlayer")
        }
    }

    private fun createPlayerForUrl(
        source: UriSource,
        playerView: PlayerView,
        clippingInfo: Pair<Long, Long>?
    ): SimpleExoPlayer {
        return preparePlayer(
            playerView.context,
            Uri.parse(source.uri),
            source.extension,
            clippingInfo
        )
    }

    /**
     * Builds one player that plays every valid URL of the playlist together through a merged
     * source.
     */
    private fun createPlayerForQualities(
        source: PlaylistSource,
        playerView: PlayerView,
        clippingInfo: Pair<Long, Long>?
    ): SimpleExoPlayer {
        val context = playerView.context
        return createMergedPlayer(
            context,
            source.videoSources,
            source.extension,
            clippingInfo
        )
    }

    /**
     * Each call replaces trackSelector and qualitySelector, so both belong to the most recently
     * created player. Registering this object as listener is what makes onPlayerError() and
     * onPlayerStateChanged() fire.
     */
    private fun createExoPlayer(context: Context): SimpleExoPlayer {
        val renderersFactory = DefaultRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        trackSelector = DefaultTrackSelector(adaptiveTrackSelectionFactory)
        qualitySelector = QualitySelector(trackSelector!!, adaptiveTrackSelectionFactory)
        val exoPlayer = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector!!)
        exoPlayer.addListener(this)
        return exoPlayer
    }

    private fun preparePlayer(
        context: Context,
        uri: Uri,
        extension: String,
        clippingInfo: Pair<Long, Long>?
    ): SimpleExoPlayer {
        // The media source is built before the player, so an unsupported content type throws
        // before any player or selector is replaced.
        val mediaSource = buildMediaSource(context, uri, extension, clippingInfo)
        val exoPlayer = createExoPlayer(context)
        exoPlayer.prepare(mediaSource)
        return exoPlayer
    }

    private fun createMergedPlayer(
        context: Context,
        videoSources: List<VideoSample>,
        extension: String,
        clippingInfo: Pair<Long, Long>?
    ): SimpleExoPlayer {
        val exoPlayer = createExoPlayer(context)

        // URLs that parseUriOrNull() rejects are dropped; the remaining URLs share the same
        // extension and clipping window.
        val sources = videoSources
            .filter { isValidUrl(it.url) }
            .map { videoSample ->
                val uri = parseUri(videoSample.url)
                buildMediaSource(context, uri, extension, clippingInfo)
            }
            .toTypedArray()
        // MergingMediaSource exposes the tracks of all sources together, so each URL contributes
        // its own track groups for notifyAvailableQualities().
        val mergingMediaSource = MergingMediaSource(*sources)
        exoPlayer.prepare(mergingMediaSource)
        return exoPlayer
    }

    /**
     * Collects the heights of all video tracks and, when there are any, sends them sorted as
     * labels to tracksListeners; does nothing before tracks are mapped. Example: groups with
     * heights 720, 360 and 720 give the map keys {360, 720} and the labels "360p" and "720p". A
     * repeated height keeps the group index seen last.
     */
    fun notifyAvailableQualities() {
        // Maps each video track height to the index of its track group
        val availableQualitiesMap = HashMap<Int, Int>()
        var mappedTrackInfo = trackSelector?.currentMappedTrackInfo ?: return
        val rendererCount = mappedTrackInfo.rendererCount
        for (rendererIndex in 0 until rendererCount) {
            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
            // Only renderers that have tracks and report the video type count; if several match,
            // the last one becomes selectedRendererIndex.
            if (trackGroups.length > 0 && player?.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                this.selectedRendererIndex = rendererIndex
                for (index in 0 until trackGroups.length) {
                    val trackGroup = trackGroups.get(index)
                    val tracks = trackGroup.length
                    for (trackIndex in 0 until tracks) {
                        val videoQuality = trackGroup.getFormat(trackIndex).height
                        availableQualitiesMap[videoQuality] = index
                    }
                }
            }
        }
        val qualities = availableQualitiesMap.keys
            .toList()
            .sorted()
            .map { "$it" + "p" }
        // An empty list is never sent, so listeners keep their previous qualities when no video
        // track exists.
        if (qualities.isNotEmpty()) {
            tracksListeners.forEach { onTracksChanged ->
                onTracksChanged.onTracksChanged(qualities)
            }
        }
    }

    /**
     * Picks the source class from the content type and optionally wraps it in a clipping window. A
     * non-blank extension overrides inference from the URI: extension "m3u8" is checked as ".m3u8"
     * and yields HLS.
     */
    private fun buildMediaSource(
        context: Context,
        uri: Uri,
        extension: String,
        clippingInfo: Pair<Long, Long>?
    ): com.google.android.exoplayer2.source.MediaSource {
        val type =
            if (extension.isBlank()) {
                Util.inferContentType(uri)
            } else {
                Util.inferContentType(".$extension")
            }
        val dataSourceFactory = createDataSourceFactory(context, true)
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        val mainHandler = Handler()
        val mediaSource = when (type) {
            // DASH and SmoothStreaming load manifests without the bandwidth meter and load media
            // chunks with it, so only chunk downloads feed the bitrate estimate.
            C.TYPE_DASH ->
                DashMediaSource(uri, createDataSourceFactory(context, false), DefaultDashChunkSource.Factory(dataSourceFactory), mainHandler, null)
            C.TYPE_SS ->
                SsMediaSource(uri, createDataSourceFactory(context, false), with(DefaultSsChunkSource.Factory(dataSourceFactory)) { this },
                    mainHandler, null)
            C.TYPE_HLS ->
                HlsMediaSource(uri, dataSourceFactory, mainHandler, null)
            // Covers progressive files in any container that the default extractors can read.
            C.TYPE_OTHER -> {
                ExtractorMediaSource(uri, dataSourceFactory, DefaultExtractorsFactory(), mainHandler, null)
            }
            else -> {
                // Any other content type aborts with this exception.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
        // The pair goes to ClippingMediaSource as start and end positions, which it reads in
        // microseconds.
        return if (clippingInfo != null) {
            ClippingMediaSource(
                mediaSource,
                clippingInfo.first,
                clippingInfo.second
            )
        } else {
            mediaSource
        }
    }

    /**
     * Once a player exists it is returned unchanged, so source and clippingInfo matter only on the
     * first play() after creation or release().
     */
    private fun getOrCreatePlayer(
        source: MediaSource,
        playerView: PlayerView,
        clippingInfo: Pair<Long, Long>?
    ): SimpleExoPlayer {
        return player ?: createPlayerForMerging(source, playerView, clippingInfo).also {
            player = it
        }
    }

    /**
     * The value is always stored, but it reaches the player and playingListeners only while
     * started; onStart() later applies the stored value without notifying anyone.
     */
    private fun updatePlayWhenReady(value: Boolean) {
        playWhenReady = value
        if (started) {
            player?.playWhenReady = value
            playingListeners.forEach { playingListener ->
                playingListener.onPlayingChanged(
                    value
                )
            }
        }
    }

    /**
     * The bandwidth meter is attached only when useBandwidthMeter is true, both here and in the
     * HTTP factory used for network URIs.
     */
    private fun createDataSourceFactory(
        context: Context,
        useBandwidthMeter: Boolean
    ): DataSource.Factory {
        return DefaultDataSourceFactory(
            context.applicationContext,
            if (useBandwidthMeter) bandwidthMeter else null,
            createHttpDataSourceFactory(context, useBandwidthMeter)
        )
    }

    private fun createHttpDataSourceFactory(
        context: Context,
        useBandwidthMeter: Boolean
    ): HttpDataSource.Factory {
        // The final true allows redirects between http and https.
        return DefaultHttpDataSourceFactory(
            Util.getUserAgent(context, "ExoPlayerDemo"),
            if (useBandwidthMeter) bandwidthMeter else null,
            DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
            DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
            true
        )
    }

    /**
     * Saves the player's current play state before forcing a pause, so a later onStart() resumes
     * only if it was playing. Polling stops so no progress reaches listeners while stopped.
     */
    fun onStop() {
        started = false
        val currentPlayer = player
        if (currentPlayer != null) {
            playWhenReady = currentPlayer.playWhenReady
            currentPlayer.playWhenReady = false
            progressTicker?.stopPolling()
        }
    }

    /**
     * Sets started even when no player exists, so pause and resume called later act immediately.
     */
    fun onStart() {
        started = true
        val currentPlayer = player
        if (currentPlayer != null) {
            currentPlayer.playWhenReady = playWhenReady
            progressTicker?.startPolling()
        }
    }

    /**
     * Reports the requested play state rather than whether frames are moving, and returns null
     * when no player exists.
     */
    fun isPlaying(): Boolean? {
        return player?.playWhenReady
    }

    /**
     * A URL counts as valid only because Uri.parse() did not throw; scheme and host are not
     * checked.
     */
    fun isValidUrl(url: String): Boolean {
        val uri = parseUriOrNull(url)
        return uri != null
    }

    fun pausePlayback() {
        updatePlayWhenReady(false)
    }

    fun resumePlayback() {
        updatePlayWhenReady(true)
    }

    /**
     * Builds or reuses the player, attaches it to playerView and starts playback at once. The view
     * must use a SurfaceView surface, otherwise the cast throws.
     */
    fun play(request: MediaSource, playerView: PlayerView, clippingInfo: Pair<Long, Long>?) {
        val exoPlayer = getOrCreatePlayer(request, playerView, clippingInfo)
        // Recovers a playback that failed or was stopped, and has no effect otherwise.
        exoPlayer.retry()
        exoPlayer.setVideoSurfaceView(playerView.videoSurfaceView as SurfaceView)
        // Seeks one millisecond past the current position, which on a new player means position 1
        // ms.
        exoPlayer.seekTo(exoPlayer.currentPosition + 1L)
        // The old ticker is stopped first so only one runnable keeps posting to the main thread.
        progressTicker?.stopPolling()
        val progressTicker = ProgressTicker(exoPlayer, ::onProgressChanged)
        progressTicker.startPolling()
        this.progressTicker = progressTicker
        playerView.run {
            setPlayer(exoPlayer)
        }
        // Both the player and the stored flag are set, so onStart() below keeps playback on.
        exoPlayer.playWhenReady = true
        playWhenReady = true
        onStart()

        // The controller's pause and play buttons are routed through this delegate, so state is
        // recorded and listeners are told; a button missing from the layout is skipped.
        playerView.findViewById<View>(R.id.exo_pause)?.setOnClickListener(::onPauseClick)
        playerView.findViewById<View>(R.id.exo_play)?.setOnClickListener(::onPlayClick)
        playerView.setControllerVisibilityListener(::notifyVisibilityChanged)
        // Assigned last; release() reads it whenever a player exists.
        this.exoPlayerView = playerView
    }

    /**
     * Removes the listener, releases the player, detaches the last player view from its parent and
     * clears player, so the next play() builds a fresh player with new selectors. Without a
     * player, only the ticker is stopped.
     */
    fun release() {
        val currentPlayer = player
        currentPlayer?.let {
            it.removeListener(this)
            it.release()
            val parent = exoPlayerView.parent
            val playerViewParent: ViewGroup? =
                if (parent is ViewGroup) parent else null
            playerViewParent?.removeView(exoPlayerView)
        }
        player = null
        progressTicker?.stopPolling()
    }

    fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    /**
     * Opens the quality dialog for the current tracks and the renderer chosen by
     * notifyAvailableQualities(); does nothing before a player exists. The selection listener is
     * set after show().
     */
    fun showQualityDialog(
        activity: Activity,
        qualitySelectionListener: QualitySelector.QualitySelectionListener,
        selectedItem: String
    ) {
        qualitySelector?.show(
            activity,
            "",
            trackSelector?.currentMappedTrackInfo,
            selectedRendererIndex,
            selectedItem
        )
        qualitySelector?.setSelectionListener(
            qualitySelectionListener
        )
    }

    fun parseUri(source: String): Uri {
        return Uri.parse(source)
    }

    /**
     * Any exception from parsing becomes null, which isValidUrl() treats as invalid.
     */
    fun parseUriOrNull(source: String): Uri? {
        return try {
            parseUri(source)
        } catch (e: Exception) {
            null
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        errorListeners.forEach { playerErrorListener ->
            playerErrorListener.onError(error)
        }
    }

    /**
     * playbackState carries ExoPlayer's Player.STATE_* values unchanged.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        stateListeners.forEach { stateListener ->
            stateListener.onStateChanged(playWhenReady, playbackState)
        }
    }

    /**
     * Clamped so callers never see a negative position; 0 without a player.
     */
    val currentPosition: Long
        get() = maxOf(player?.currentPosition ?: 0L, 0L)

    /**
     * The media's length in ms, or 0 when no player exists or the length is not known yet.
     */
    val duration: Long
        get() = maxOf(player?.duration ?: 0L, 0L)

    /**
     * The view given to the last play(), or null before the first one.
     */
    val playerView: PlayerView?
        get() = if (::exoPlayerView.isInitialized) exoPlayerView else null

    /**
     * Filled through notifyVisibilityChanged() each time the controller shows or hides.
     */
    val visibilityListeners: MutableSet<(Int) -> Unit>
        get() = listeners.visibilityListeners

    fun addPlayWhenReadyListener(playingListener: PlayingListener) {
        listeners.addPlayingListener(playingListener)
    }

    fun addProgressListener(progressListener: app.player.listener.PositionListener) {
        listeners.addPositionListener(progressListener)
    }

    /**
     * Each set comes from PlayerListenersImpl, and the notify loops above iterate it.
     */
    override val tracksListeners: MutableSet<TracksListener>
        get() = listeners.tracksListeners

    override val playingListeners: MutableSet<PlayingListener>
        get() = listeners.playingListeners

    override val positionListeners: MutableSet<PositionListener>
        get() = listeners.positionListeners

    override val errorListeners: MutableSet<PlayerErrorListener>
        get() = listeners.errorListeners

    override val stateListeners: MutableSet<StateListener>
        get() = listeners.stateListeners

    /**
     * Error and tracks listeners are removed straight from their sets, while the others go through
     * PlayerListenersImpl's remove methods.
     */
    fun removeErrorListener(errorListener: PlayerErrorListener) {
        listeners.errorListeners.remove(errorListener)
    }

    fun removePlayWhenReadyListener(playingListener: PlayingListener) {
        listeners.removePlayingListener(playingListener)
    }

    fun removeProgressListener(positionListener: PositionListener) {
        listeners.removePositionListener(positionListener)
    }

    fun removeQualityListener(tracksListener: TracksListener) {
        listeners.tracksListeners.remove(tracksListener)
    }
}
