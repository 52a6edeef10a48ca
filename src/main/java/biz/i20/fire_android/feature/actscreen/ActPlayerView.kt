package biz.i20.fire_android.feature.actscreen

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import biz.i20.campuzcore.profile.edit.ObservableFlag
import biz.i20.data.database.entity.EntityQuery
import biz.i20.fire_android.R
import biz.i20.fire_android.actinfo.ActInfoProvider
import biz.i20.fire_android.actscreen.firegram.FiregramControllerFactory
import biz.i20.fire_android.activity.ActivityItem
import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.activity.Fire
import biz.i20.fire_android.activity.Video
import biz.i20.fire_android.comment.CommentModel
import biz.i20.fire_android.comment.CommentPresenter
import biz.i20.fire_android.comment.CommentsController
import biz.i20.fire_android.feature.actscreen.action.ActionListener
import biz.i20.fire_android.feature.actscreen.controls.PlayerControlsView
import biz.i20.fire_android.feature.actscreen.gap.GapController
import biz.i20.fire_android.feature.actscreen.gap.PlayerGap
import biz.i20.fire_android.feature.actscreen.player.BasePlayer
import biz.i20.fire_android.feature.actscreen.player.ExoVideoPlayer
import biz.i20.fire_android.feature.actscreen.player.VideoPlayer
import biz.i20.fire_android.ui.base.BaseScreen
import biz.i20.fire_android.widget.firegram.FireBar
import biz.i20.fire_android.widget.firegram.labelbar.LabelContainer
import biz.i20.fire_android.widget.firegram.model.Label
import biz.i20.fire_android.widget.firegram.model.Scene
import biz.i20.fire_android.widget.firegram.scenebar.SceneBar
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import lifecycle.Resettable

/**
 * The act player screen and the view side of VideoActPresenter: the video with its overlay
 * (timeline, fire button, quality and share), the screen given as contentScreen below it, and a gap
 * (cover or error) in place of the video when there is no act to play. Exit, sign-in and share
 * requests go to actionListener.
 */
class ActPlayerView(
    activity: Activity,
    val actInfoHolder: ActivityItem?,
    private val contentScreen: BaseScreen? = null,
    private val gap: PlayerGap? = null,
    actionListener: ActionListener
) : BaseScreen(activity), Trackable by SubscriptionTracker(), Resettable {

    companion object {
        /**
         * The query that opens the player screen of an act, as ActScreen reads it: the act's item
         * as JSON under PARAM_ACT_INFO. The player loads the act by its id; the event's id is not
         * needed for that.
         */
        fun createParams(actId: Int, eventId: Int): EntityQuery {
            val item = ActivityItem(biz.i20.fire_android.activity.Act(id = actId))
            return EntityQuery().apply {
                setType("ACT_COMPONENT")
                putValue("PARAM_ACT_INFO", com.google.gson.Gson().toJson(item))
            }
        }
    }

    private val activity = activity

    val playerPresenter = VideoActPresenter(actInfoHolder, actionListener, this)

    /** A click on a label cluster seeks to its first label; the comment section's label bar uses it too. */
    val labelClickListener = LabelContainer.OnClusterClickListener { labels ->
        labels.firstOrNull()?.let { playerPresenter.onLabelClick(it) }
    }
    val labelChangeListener = LabelContainer.OnLabelClickListener { playerPresenter.onLabelClick(it) }

    /**
     * True while the player plays; the fire bar shows the quality label only then.
     */
    val isPlaying = ObservableFlag(false)

    /**
     * Without an act there is nothing to time comments against.
     */
    val isOffline: Boolean
        get() = actInfoHolder == null

    private val firegramSubject = BehaviorSubject.create<ActSummary>()

    /**
     * The act's latest firegram summary.
     */
    val fireSubject: Observable<ActSummary>
        get() = firegramSubject.hide()

    /**
     * True while the user keeps the video in landscape through the fullscreen button.
     */
    var isLandscapeLocked = false
        private set

    private var collapseListener: (() -> Unit)? = null
    private var player: BasePlayer? = null
    private var isFullscreen = false
    private var overlayAllowed = true
    private var overlayVisible = true
    private var controlsVisible = true
    private var durationMillis = 0L

    private var root: LinearLayout? = null
    private var videoContainer: FrameLayout? = null
    private var playerContainer: FrameLayout? = null
    private var overlay: LinearLayout? = null
    private var contentContainer: FrameLayout? = null
    private var progress: ProgressBar? = null
    private var seekBar: SeekBar? = null
    private var shareButton: Button? = null
    private var countersText: TextView? = null
    private var controls: PlayerControlsView? = null

    // The comment section below the player (CommentSection's parts, handed over after its bind).
    private var commentPresenter: CommentPresenter? = null
    private var commentsController: CommentsController? = null
    private var firegramControllerFactory: FiregramControllerFactory? = null
    private var actInfoProvider: ActInfoProvider? = null
    private var fireAnimator: FireButtonAnimator? = null

    fun requireActivity(): Activity = activity

    /**
     * listener runs when the user collapses the player; without one, collapsing only leaves
     * fullscreen.
     */
    fun onCollapse(listener: (() -> Unit)?) {
        collapseListener = listener
    }

    override fun createView(context: Context, parent: ViewGroup?): View {
        val sceneBar = SceneBar(context)
        val labelContainer = LabelContainer(context)
        val fireBar = FireBar(context)
        val passed = TextView(context)
        val duration = TextView(context)
        val fireButton = ImageView(context).apply { setImageResource(R.drawable.feeleer_fire_replacer) }
        val quality = TextView(context).apply { setOnClickListener { playerPresenter.showQualities() } }
        val collapse = Button(context).apply {
            setText(R.string.act_player_collapse)
            setOnClickListener { collapse() }
        }
        val fullscreen = Button(context).apply {
            setText(R.string.act_player_fullscreen)
            setOnClickListener { lockLandscape() }
        }
        val share = Button(context).apply {
            setText(R.string.share_act_dialog_title)
            visibility = View.GONE
            setOnClickListener { playerPresenter.openShare() }
        }
        val counters = TextView(context)
        val seek = SeekBar(context).apply {
            max = 1000
            isEnabled = false
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, value: Int, fromUser: Boolean) {}
                override fun onStartTrackingTouch(bar: SeekBar) {
                    playerPresenter.onSeekStarted(bar.progress / bar.max.toFloat())
                }
                override fun onStopTrackingTouch(bar: SeekBar) {
                    playerPresenter.onSeekFinished(bar.progress / bar.max.toFloat())
                    playerPresenter.onPlayerResumed()
                }
            })
        }

        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            listOf(passed, duration, quality, counters, share, fullscreen, collapse, fireButton).forEach { addView(it) }
        }
        val overlayView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM)
            listOf(labelContainer, fireBar, sceneBar).forEach { addView(it, LinearLayout.LayoutParams(MATCH_PARENT, 24)) }
            addView(seek, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(bar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        val players = FrameLayout(context).apply { setOnClickListener { playerPresenter.startHideTimer() } }
        val spinner = ProgressBar(context).apply {
            layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
            visibility = View.GONE
        }
        val video = FrameLayout(context).apply {
            addView(players, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            addView(spinner)
            addView(overlayView)
        }
        val content = FrameLayout(context)

        controls = PlayerControlsView(overlayView, sceneBar, labelContainer, fireBar, duration, passed, fireButton, quality, collapse).apply {
            setLabelClickListener(labelChangeListener)
            setClusterClickListener(labelClickListener)
        }
        fireAnimator = FireButtonAnimator(fireButton, 150) { playerPresenter.onPlayTapped() }
        videoContainer = video
        playerContainer = players
        overlay = overlayView
        contentContainer = content
        progress = spinner
        seekBar = seek
        shareButton = share
        countersText = counters

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            addView(video, LinearLayout.LayoutParams(MATCH_PARENT, videoHeight(context)))
            addView(content, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            root = this
        }
    }

    fun bindView(view: View) = onViewCreated(view)

    /**
     * Shows the gap when one was given, else starts the presenter; the contentScreen fills the
     * space below the video.
     */
    override fun onViewCreated(view: View) {
        val ctx = view.context
        gap?.let {
            GapController(null).getOrCreateGapView(activity, videoContainer!!, videoContainer!!).showGap(it)
            overlay?.visibility = View.GONE
        }
        contentScreen?.let { screen ->
            val content = contentContainer!!
            val child = screen.createView(ctx, content)
            content.addView(child)
            screen.onViewCreated(child)
        }
        if (gap == null) {
            playerPresenter.onStart()
        }
        applyLayout()
    }

    override fun onResume() {
        player?.resume()
        contentScreen?.onResume()
    }

    override fun onPause() {
        playerPresenter.rememberPlayingState()
        player?.pause()
        contentScreen?.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        contentScreen?.onCreate(savedInstanceState)
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        contentScreen?.onRestoreState(savedInstanceState)
    }

    fun onDestroyView() {
        player?.suspend()
        playerContainer?.removeAllViews()
    }

    /**
     * Releases the player and every subscription of this screen and its presenter.
     */
    fun clearView() {
        playerPresenter.stopInteractor()
        player?.stop()
        player = null
        fireAnimator?.compositeDisposable?.clear()
        compositeDisposable.clear()
        taggedSubscriptions.values.forEach { it.dispose() }
        taggedSubscriptions.clear()
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        isFullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        applyLayout()
    }

    /**
     * In multi-window or picture-in-picture mode only the video shows.
     */
    fun onFullscreenConfigChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        isFullscreen = isInMultiWindowMode || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        applyLayout()
    }

    /**
     * When the screen stops, a landscape lock is released so the next screen is not held in it.
     */
    fun checkFullscreenPermission() {
        if (isLandscapeLocked) {
            releaseLandscape()
        }
    }

    /**
     * A tap while landscape is locked leaves fullscreen and is consumed.
     */
    fun onVideoTapped(): Boolean {
        if (!isLandscapeLocked) return false
        releaseLandscape()
        return true
    }

    private fun lockLandscape() {
        isLandscapeLocked = true
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    private fun releaseLandscape() {
        isLandscapeLocked = false
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    private fun collapse() {
        if (isLandscapeLocked) releaseLandscape()
        collapseListener?.invoke()
    }

    /**
     * As the translation screen's reset of its player: the video takes the whole screen and the
     * content below it is hidden, until the next configuration change lays it out again.
     */
    override fun reset() {
        isFullscreen = true
        applyLayout()
    }

    private fun videoHeight(context: Context): Int =
        context.resources.displayMetrics.widthPixels * 9 / 16

    /**
     * Fullscreen gives the video the whole screen and hides the content below it.
     */
    private fun applyLayout() {
        val video = videoContainer ?: return
        video.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, if (isFullscreen) MATCH_PARENT else videoHeight(video.context))
        contentContainer?.visibility = if (isFullscreen) View.GONE else View.VISIBLE
        overlay?.visibility = if (gap == null && overlayAllowed && overlayVisible) View.VISIBLE else View.GONE
        controls?.setViewsVisibility(controlsVisible, false)
    }

    // region VideoActPresenter's view

    /**
     * YouTube plays in a web player with its own controls, so the overlay serves the other
     * providers only.
     */
    fun setFullscreenState(provider: Video.VideoProvider?) {
        overlayAllowed = provider != Video.VideoProvider.VIDEO_YOUTUBE && provider != Video.VideoProvider.STREAM_YOUTUBE
        applyLayout()
    }

    /**
     * Replaces the player with one for this video (part clips it) and reports its state,
     * position, progress and qualities to the presenter.
     */
    fun setActInfo(info: ActInfo, part: Fire?, video: Video) {
        player?.stop()
        val container = playerContainer ?: return
        val newPlayer = VideoViewFactory.create(container.context, video, part)
        player = newPlayer
        firegramControllerFactory?.controller?.setActInfo(info, part)
        actInfoProvider?.current()?.updateInfo(info, part)
        container.removeAllViews()
        container.addView(newPlayer.getView(), FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        newPlayer.addPositionListener { playerPresenter.applyPlayerData(it) }
        newPlayer.addProgressListener { playerPresenter.seekMillis(it) }
        newPlayer.addQualityListener { playerPresenter.setQualities(it) }
        newPlayer.addErrorListener { showToastResource(R.string.video_cannot_be_played) }
        track(newPlayer.getStateStream().subscribe({ state ->
            isPlaying.set(state == VideoPlayer.PlayerState.PLAYING)
            progress?.visibility = if (state == VideoPlayer.PlayerState.BUFFERING) View.VISIBLE else View.GONE
            playerPresenter.onPlayerStateChanged(state)
        }, { showToastResource(R.string.video_cannot_be_played) }))
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun seekTo(positionMillis: Long, allowSeekAhead: Boolean) {
        player?.seekTo(positionMillis, allowSeekAhead)
    }

    /**
     * A user seek holds playback without a state change; resumePlayback lets it go on.
     */
    fun stopVideoSession() {
        player?.pauseOnBuffer()
    }

    fun resumePlayback() {
        player?.resumeOnBuffer()
    }

    fun setAudioFocus(hasFocus: Boolean) {
        if (hasFocus) player?.resumeOnBuffer() else player?.pauseOnBuffer()
    }

    fun setPassed(positionMillis: Long) {
        controls?.setPassedTime(positionMillis)
        commentPresenter?.setTimeMillis(positionMillis)
        firegramControllerFactory?.controller?.setPassedMillis(positionMillis)
    }

    /**
     * fraction is NaN or infinite while the duration is unknown; the bar is left as it is then.
     */
    fun setProgressValue(fraction: Float) {
        val bar = seekBar ?: return
        if (!fraction.isNaN() && !fraction.isInfinite()) {
            bar.progress = (fraction.coerceIn(0f, 1f) * bar.max).toInt()
        }
    }

    fun setDuration(durationMillis: Long) {
        this.durationMillis = durationMillis
        controls?.setDuration(durationMillis)
        firegramControllerFactory?.controller?.setDurationMillis(durationMillis)
    }

    fun showProgress() {
        seekBar?.visibility = View.VISIBLE
    }

    fun setSeekEnabled(enabled: Boolean) {
        seekBar?.isEnabled = enabled
        controls?.setFireEnabled(enabled)
    }

    fun setOverlayVisible(visible: Boolean) {
        overlayVisible = visible
        applyLayout()
    }

    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        applyLayout()
    }

    fun showShareButton() {
        shareButton?.visibility = View.VISIBLE
    }

    fun setCurrentQuality(quality: String) {
        controls?.setQualityText(quality)
    }

    fun applyQuality(quality: String) {
        controls?.setQualityText(quality)
    }

    /**
     * The quality choice is the native player's own dialog; web players offer none.
     */
    fun showQualityDialog(currentQuality: String) {
        (player as? ExoVideoPlayer)?.selectQuality(activity, { playerPresenter.selectQuality(it) }, currentQuality)
    }

    fun showOpenVideoErrorMessage() {
        Toast.makeText(activity, R.string.act_cannot_be_loaded, Toast.LENGTH_LONG).show()
    }

    fun setFiregramInfo(info: ActSummary) {
        firegramSubject.onNext(info)
    }

    fun updateFireColumns(fireColumns: List<Float>, scenes: List<Scene>, labels: List<Label>) {
        controls?.setTimelineData(fireColumns, scenes, labels)
    }

    fun addFireLabel(label: Label) {
        controls?.addLabel(label)
        firegramControllerFactory?.controller?.addLabel(label)
    }

    fun updateFireCounters(firesCount: Int, authorsCount: Int) {
        countersText?.text = activity.getString(R.string.act_player_fire_counters, firesCount, authorsCount)
    }

    /**
     * The overlay shows again after a fire, and hides on the presenter's timer.
     */
    fun onFirePressed() {
        playerPresenter.startHideTimer()
    }

    fun onFireAdded() {
        setOverlayVisible(true)
    }

    // endregion

    /** The comment input: a comment is timed at the player's position. */
    fun setCommentPresenter(presenter: CommentPresenter?) {
        commentPresenter = presenter
    }

    /** The act's comment list (it follows the act through fireSubject itself). */
    fun setCommentHolder(holder: CommentsController?) {
        commentsController = holder
    }

    /** The section's firegram bar: it follows the act, the position, the duration and the labels. */
    fun setControllerHolder(holder: FiregramControllerFactory?) {
        firegramControllerFactory = holder
    }

    /** The section's act info card: it shows the act once it is loaded. */
    fun setSecondHolder(holder: ActInfoProvider?) {
        actInfoProvider = holder
    }

    /**
     * A sent comment becomes the user's label at its time.
     */
    fun onSendCommentButtonClicked(comment: CommentModel) {
        playerPresenter.addComment(comment)
    }
}
