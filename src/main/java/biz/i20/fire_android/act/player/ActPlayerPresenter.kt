/*
 * Presenter for the act player screen. Its constructor subscribes to act info, the share URL, the
 * auth-needed flag and firebar info. Act info then picks a video source by provider or URL. Wowza
 * fetches a stream file, Vimeo fetches samples, YouTube and Drive play at once, and anything else
 * leaves the screen. Mutable fields (position, last player state, spinner timer, selected sample)
 * carry state between view callbacks. onStart must run before playback, because its first call
 * resets the position.
 */
package biz.i20.fire_android.act.player

import biz.i20.fire_android.R
import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.StreamFile
import biz.i20.fire_android.activity.Video
import biz.i20.fire_android.api.RedirectResponse
import biz.i20.fire_android.api.endpoints.ContentApi
import biz.i20.fire_android.comment.CommentModel
import biz.i20.fire_android.feature.actscreen.player.VideoPlayer
import biz.i20.fire_android.ui.base.BasePresenter
import biz.i20.fire_android.core.util.VimeoUtils
import biz.i20.fire_android.core.util.YoutubeUtils
import app.player.VideoSample
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.terrakok.cicerone.Router
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ActPlayerPresenter(
    vs: ActPlayerFragment, private val actId: Int,
    private val api: ContentApi,
    private val actInteractor: ActLabelContract,
    private val router: Router,
) : BasePresenter<ActPlayerView>(vs, vs) {

    /**
     * Stays null until onInfoObtained. Safe-call users do nothing before then, but
     * incrementViewCount uses !! and requires it to be set.
     */
    private var actInfo: ActInfo? = null


    private var playedPosition: Long = 0L
    private var duration: Long = 0L
    /**
     * Index into the current video's samples; it starts at 0 and is the default highlighted in
     * showQualityOptions.
     */
    private var selectedSample: Int = 0
    /**
     * Makes onStart reset playback only on its first call.
     */
    private var firstLaunch = true
    /**
     * Timer that hides the spinner after playing starts; it is disposed whenever a new PLAYING
     * transition starts or playing stops.
     */
    private var pendingTimer: Disposable? = null

    /**
     * Filled from the redirect response; shareAct does nothing while it is null or blank.
     */
    private var shareUrl: String? = null

    /**
     * Last state given to onPlayerStateChanged, null before the first call; compared with the new
     * state to detect transitions.
     */
    private var currentState : VideoPlayer.PlayerState? =null
    init {
        track(subscribeActInfo())
        track(subscribeShareUrl())


        // Loading starts cleared; onStart sets it back to true.
        vs.setLoading(false)


        track(subscribeAuthNeed())
        // Observed on the main thread because the result goes straight to the view.
        track(
            actInteractor.requestFirebarInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vs::setFiregramInfo, Timber::e)
        )
    }

    private fun subscribeActInfo(): Disposable {
        // Errors left after handleError are only logged.
        return actInteractor.getActInfo().compose(
            handleError()
        ).subscribe(this::onInfoObtained, Timber::e)
    }

    private fun subscribeAuthNeed(): Disposable {
        return actInteractor.getIsNeedAuth().subscribe(this::handleAuthNeed, Timber::e)
    }


    /**
     * Only true triggers auth; false is ignored.
     */
    private fun handleAuthNeed(need: Boolean) {
        if (need) auth()
    }

    private fun subscribeShareUrl(): Disposable {
        return actInteractor.onShareUrlObtained().compose(handleError()).subscribe(
            this::onShareUrlObtained, Timber::e
        )
    }

    private fun onShareUrlObtained(response: RedirectResponse) {
        shareUrl = response.getRedirect()
        // Called on every share URL emission, not just the first.
        viewState.showPlayback()
    }


    /**
     * Branch order decides the source. A VIDEO_YOUTUBE provider with a Vimeo URL takes the Vimeo
     * branch, and a Wowza provider wins over any URL check.
     */
    private fun onInfoObtained(info: ActInfo) {
        actInfo = info
        val video = info.video
        if (video == null) {
            router.exit()
            toast(R.string.video_cannot_be_played)
            return
        }

        // Sent before the Drive branch rewrites the provider, so the view receives the value as it
        // was before that change.
        viewState.setVideoType(video.provider)


            video.run {
                when {

                    provider == Video.VideoProvider.VIDEO_WOWZA || provider == Video.VideoProvider.STREAM_WOWZA -> {
                        // Unlike the other branches, this one does not call play after setting the
                        // info.
                        track(
                            api.getStreamFile(video.id).subscribe(
                                { streamFile -> onStreamFileObtained(video, info, streamFile) },
                                { e ->
                                    onStreamFileError(e)
                                }
                            )
                        )
                    }

                    VimeoUtils.isVimeoUrl(url) || provider == Video.VideoProvider.VIDEO_VIMEO -> {
                        track(actInteractor.getVimeoVideoSamples(info).subscribe(
                            {
                                    samples ->
                                onVimeoSamplesObtained(video,info,samples)
                            }
                        ) {
                                e ->
                            onVimeoSamplesError(e)
                        })
                    }

                    YoutubeUtils.isYoutubeUrl(url) || provider == Video.VideoProvider.VIDEO_YOUTUBE -> {
                        viewState.setActInfo(info,video)
                        viewState.play()
                    }
                    url.contains("drive.google") -> {
                        // Mutates the video's provider in place before the view receives it.
                        this.provider = Video.VideoProvider.GOOGLE_DISC
                        viewState.setActInfo(info,video)
                        viewState.play()
                    }


                    else -> {
                        // Sources matching no branch close the screen with a toast.
                        router.exit()
                        toast(R.string.video_cannot_be_played)

                    }
                }

            }


    }

    private fun onStreamFileObtained(video: Video,act:ActInfo,streamFile: StreamFile) {
        // Replaces the video's URL in place with the stream file URL before handing it to the
        // view.
        video.url=streamFile.fileUrl
        viewState.setActInfo(act,video)
    }

    private fun onStreamFileError(e: Throwable) {
        Timber.e(e)
        router.exit()
        toast(R.string.video_cannot_be_played)
    }

    private fun onVimeoSamplesObtained(video: Video, act: ActInfo, samples: MutableList<VideoSample>) {
        // Samples are stored on the video object so the view receives them together with it.
        video.videoSamples = samples
        viewState.setActInfo(act,video)
        viewState.play()
    }

    private fun onVimeoSamplesError(e: Throwable) {
        Timber.e(e)
        toast(R.string.act_cannot_be_loaded)
        router.exit()
    }

    //region openTime
    fun seekTo(timestamp: Long) {
        // Stores the position and posts setPassed to the main thread, so the view is updated there
        // whatever thread calls this.
        playedPosition = timestamp
        schedulePassedUpdate()
    }


    private fun schedulePassedUpdate() {

        AndroidSchedulers.mainThread().scheduleDirect { applyPassedPosition() }
    }

    private fun applyPassedPosition() {

        viewState.setPassed(playedPosition)

    }

    fun onStop() {
        actInteractor.clearSubscriptions()
    }

    private fun auth() {
        viewState.showError()
        router.navigateTo("AUTHORIZATION")
    }

    private fun releaseActInteractor() {

        actInteractor.resetLabel()
    }


    /**
     * Runs only once act info is loaded. A position more than 10 seconds before duration resets
     * playback; otherwise the view re-seeks to the stored position.
     */
    fun onPlayerProgress(playing: Boolean) {

        actInfo?.let {

            viewState.setPlaying(playing)

            if (playedPosition < duration - TimeUnit.SECONDS.toMillis(10))
                resetPlayback()
            else
                viewState.seekTo(playedPosition,true)

        }
    }

    /**
     * Sets the sentinel, posts the passed-position update to the main thread, and seeks the view
     * immediately.
     */
    private fun resetPlayback() {
        // sentinel position value
        playedPosition = Long.MIN_VALUE + 1
        schedulePassedUpdate()
        viewState.seekTo(playedPosition, true)
    }

    fun onSeekCompleted(time: Int) {
        // Clears the loading state set in onStart.
        viewState.setLoading(false)
    }
    //endregion


    //region comments

    private fun incrementViewCount() {
        // Throws if act info has not arrived; increments the count on the in-memory model.
        val collection = actInfo!!.act.actData
        collection.viewCount = collection.viewCount + 1
    }

    fun onStart() {

        viewState.showPlayer()
        viewState.setLoading(true)

        if (firstLaunch) {

            firstLaunch = false

            resetPlayback()
        }
    }

    fun sendComment(comment: CommentModel) {
        // A null message becomes an empty string.
        val message = comment.message?.toString().orEmpty()
        actInteractor.createLabel(message)

    }
    //endregion

    fun onPlayerReady() {
        viewState.play()
    }

    /**
     * Entering PLAYING from any other state, including null, restarts the spinner-hide timer, and
     * also resets playback when coming from PAUSED. Leaving PLAYING cancels the timer and shows
     * the spinner. Other transitions change nothing except currentState.
     */
    fun onPlayerStateChanged(state: VideoPlayer.PlayerState) {
        val vs= viewState
        if (state == VideoPlayer.PlayerState.PLAYING) {

            if (currentState != VideoPlayer.PlayerState.PLAYING) {
                // Disposing first keeps at most one pending hide.
                pendingTimer?.dispose()
                pendingTimer = Observable.timer(3700, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { showDelayed -> vs.setSpinnerVisible(false) },
                        { e -> Timber.e(e) }
                    )
                    .also { d -> track(d) }

                if(currentState == VideoPlayer.PlayerState.PAUSED)
                {
                    resetPlayback()
                }

            }

        } else {
            if(currentState == VideoPlayer.PlayerState.PLAYING) {
                pendingTimer?.dispose()
                pendingTimer = null
                // Showing the spinner is posted to the main thread.
                AndroidSchedulers.mainThread().scheduleDirect { vs.setSpinnerVisible(true)}
            }
        }

        currentState =  state
    }

    /**
     * Order: view count, label reset, then view notification; reached through onStarted.
     */
    private fun onPlaybackReady() {
        incrementViewCount()
        releaseActInteractor()
        viewState.showPlaybackStarted()
    }

    fun showQualityOptions() {

        // Empty when act info, current video or samples are missing.
        val qualities =
            actInfo?.currentVideo?.videoSamples?.map { it.videoQuality.quality } ?: emptyList()

        // getOrNull gives null when selectedSample is out of range, for example 0 with no samples.
        viewState.showSampleList(qualities, qualities.getOrNull(selectedSample))



    }

    fun onQualitySelected(selectedIndex: Int) {
        // get throws for an out-of-range index when samples exist; a missing quality sets an empty
        // title.
        val videoQualitySample = actInfo?.currentVideo?.videoSamples?.get(selectedIndex)?.videoQuality
        selectedSample = selectedIndex
        viewState.setTitle(videoQualitySample?.quality.orEmpty())
    }

    fun shareAct() {

        // Navigation happens only with a non-blank share URL.
        if(!shareUrl.isNullOrBlank()) {
            viewState.showError()
            router.navigateTo("ACT_SHARE", shareUrl)
        }
    }

    fun clearActInteractor() {
        actInteractor.dismissScreen()
    }

    fun onStarted() {
        onPlaybackReady()
        viewState.showReady()
    }

    fun showControls() {
        viewState.setControlsVisible(true)
    }

    fun hideControls() {
        viewState.setControlsVisible(false)
    }

    /**
     * Always exits and reports the back press as handled.
     */
    override fun onBackPressed(): Boolean
    {
        router.exit()
        return true
    }

    fun onControlsHidden() {
        viewState.setControlsVisible(false)
    }

    fun onPause() {
        actInteractor.stopInteraction()
    }

    companion object

}
