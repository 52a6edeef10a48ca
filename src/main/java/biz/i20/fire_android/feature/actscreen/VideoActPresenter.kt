/*
 * Drives the act video screen: it connects the interactor's streams, the player callbacks and the
 * view, and keeps the playback position in a PlaybackClock. onStart subscribes to act info, share
 * URL, firegram info, play/pause and need-auth streams, and only does so when there is a playback
 * source. Act info chooses how the video is loaded by provider or URL. Firegram info loads emojis
 * and builds the label list. Fire taps and comments add labels and bump counters held in actInfo
 * and the part's meta. Fractions are computed against duration, so applyPlayerData should run
 * before seeking, and addComment needs actInfo to have arrived.
 */
package biz.i20.fire_android.feature.actscreen

import app.subscription.Trackable
import biz.i20.fire_android.R
import biz.i20.fire_android.api.endpoints.ContentApi
import biz.i20.fire_android.api.endpoints.ContentApiImpl
import biz.i20.fire_android.api.endpoints.EmojiRemoteSource
import biz.i20.fire_android.api.endpoints.EmojiRepository
import biz.i20.fire_android.api.endpoints.PagedApi
import biz.i20.fire_android.api.endpoints.PagedApiImpl
import biz.i20.fire_android.session.UserManager
import biz.i20.campuzcore.ng.engine.component.meeting.TimeFormatter
import biz.i20.fire_android.ui.base.BasePresenter
import biz.i20.fire_android.api.RedirectResponse
import biz.i20.fire_android.result.Result
import biz.i20.fire_android.core.util.VimeoUtils
import biz.i20.fire_android.core.util.YoutubeUtils
import biz.i20.fire_android.api.FireApiClient
import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.activity.Video.VideoProvider
import biz.i20.fire_android.comment.CommentModel
import biz.i20.fire_android.activity.ActivityItem
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.feature.actscreen.action.ActionListener
import biz.i20.fire_android.feature.actscreen.VideoPlaybackContract as ActInteractor
import biz.i20.fire_android.feature.actscreen.player.VideoPlayer
import biz.i20.fire_android.widget.firegram.model.Label
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Trackable is delegated to viewState, so every track call hands the Disposable to the view's
 * implementation.
 */
class VideoActPresenter(
    private val playbackSource: ActivityItem?,
    private val router: ActionListener,
    private val viewState: ActPlayerView
) : Trackable by viewState {

    /**
     * With no part, the clock's offset is 0, so absolute and relative positions match.
     */
    private val playbackClock = PlaybackClock(playbackSource?.part)
    /**
     * Set when the interactor pauses or by rememberPlayingState; a later PLAY resumes playback
     * only if this is true.
     */
    private var isVideoPlayingBefore = false

    private val api: ContentApi = ContentApiImpl()
    /**
     * The act code falls back to -1 without a playback source; onStart subscribes to none of this
     * interactor's streams in that case.
     */
    private val actInteractor: ActInteractor = FiregramPresenter(
        playbackSource?.actInfoCode ?: -1,
        playbackSource?.part,
        EmojiRemoteSource(),
        ContentApiImpl(),
        UserManager(),
        FireApiClient()
    )

    /**
     * Pending overlay-hide timer; each new timer disposes the previous one first, so only the
     * latest can hide the overlay.
     */
    private var hideTimer: Disposable? = null

    /**
     * Zero until applyPlayerData; the Float divisions by it then give NaN or Infinity instead of
     * throwing.
     */
    private var duration: Long = 0
    private var currentQuality: String? = null
    private var qualities: List<String> = emptyList()
    private var shareUrl: String? = null
    private var firegramInfo: ActSummary? = null
    private var actInfo: ActInfo? = null

    private val emojiService: PagedApi = PagedApiImpl()

    /**
     * Last state passed to onPlayerStateChanged, null before the first call.
     */
    private var currentState: VideoPlayer.PlayerState? = null

    /**
     * Rebuilt wholesale by onEmojiList; addLabel and addComment append to it.
     */
    private var labels: MutableList<Label> = mutableListOf()

    /**
     * This lets chains end in .track(); the JVM name keeps it from sharing a signature with the
     * member track(Disposable) it calls.
     */
    @JvmName("trackReceiver") private fun Disposable.track(): Disposable = track(this)

    private fun onNeedAuth(isNeedAuth: Boolean) {
        if (isNeedAuth) {
            auth()
        }
    }

    /**
     * A null value or a non-RedirectResponse value makes unwrapShareInfo throw inside map, which
     * ends the stream with a logged error.
     */
    private fun observeShareUrl(): Disposable {
        return actInteractor.shareUrlStream()
            .map(::unwrapShareInfo)
            .subscribe({ this.onShareUrlObtained(it) }, { Timber.e(it) })
    }

    private fun unwrapShareInfo(it: Result<*>): RedirectResponse =
        it.getValue()!! as RedirectResponse

    /**
     * On PAUSE, records whether the player was playing before pausing the view. On PLAY, resumes
     * only if it was. Other states are ignored.
     */
    private fun observePlayPause() {
        actInteractor.observeState()
            .subscribe({
                if (it != ActInteractor.VideoState.PAUSE) {
                    if (it == ActInteractor.VideoState.PLAY && isVideoPlayingBefore) {
                        viewState.play()
                    }
                } else {
                    isVideoPlayingBefore = currentState == VideoPlayer.PlayerState.PLAYING
                    viewState.pause()
                }
            }, { Timber.e(it) })
            .track()
    }

    private fun toast(messageId: Int) {
        viewState.showToastResource(messageId)
    }

    /**
     * Example: position 30000 with duration 120000 sets passed to 30000 and progress to 0.25.
     */
    private fun syncPlaybackTime() {
        val relativeMillis = playbackClock.getPosition()
        viewState.setPassed(relativeMillis)

        val fraction = relativeMillis / duration.toFloat()
        viewState.setProgressValue(fraction)
    }

    private fun subscribeFiregramInfo() {
        fetchFiregramInfo().track()
    }

    /**
     * Every fraction seek also stops the view's video session.
     */
    private fun seekFraction(fraction: Float) {
        seekToFraction(fraction)
        viewState.stopVideoSession()
    }

    /**
     * Branch order decides the loader. For example, a VIDEO_YOUTUBE provider with a Vimeo URL
     * takes the Vimeo branch, because that check comes first. Nothing happens without a playback
     * source, though the fullscreen state is still set.
     */
    private fun onInfoObtained(info: ActInfo) {
        actInfo = info

        val video = info.video
        video?.let {
            viewState.setFullscreenState(video.provider)
        }

        playbackSource?.let { activityItem ->
            val part = activityItem.part
            when {
                video == null -> {
                    router.exit()
                    toast(R.string.video_cannot_be_played)
                }

                (video.provider == VideoProvider.VIDEO_WOWZA
                        || video.provider == VideoProvider.STREAM_WOWZA) -> {
                    // The stream's URL is replaced by the fetched file URL before the view gets
                    // the video. Unlike the Vimeo and YouTube branches, this branch does not call
                    // play.
                    api.getStreamFile(video.id)
                        .subscribe({
                            video.url = it.fileUrl
                            viewState.setActInfo(info, part, video)
                        }, {
                            Timber.e(it)
                            router.exit()
                            toast(R.string.video_cannot_be_played)
                        }).also { it.track() }
                }

                (VimeoUtils.isVimeoUrl(
                    video.url
                ) || video.provider == VideoProvider.VIDEO_VIMEO
                        ) -> {
                    actInteractor.getVimeoSamples(info)
                        .subscribe({
                            video.videoSamples = it
                            viewState.setActInfo(info, part, video)
                            viewState.play()
                        }, {
                            Timber.e(it)
                            toast(R.string.act_cannot_be_loaded)
                            router.exit()
                        }).also {
                            it.track()
                        }
                }

                (YoutubeUtils.isYoutubeUrl(
                    video.url
                ) || video.provider == VideoProvider.VIDEO_YOUTUBE
                        ) -> {
                    viewState.setActInfo(info, part, video)
                    viewState.play()
                }

                // A plain substring match. The provider is overwritten so the view treats the
                // video as GOOGLE_DISC.
                video.url.contains("drive.google") -> {
                    video.provider = VideoProvider.GOOGLE_DISC
                    viewState.setActInfo(info, part, video)
                    viewState.play()
                }

                else -> {
                    router.exit()
                    toast(R.string.video_cannot_be_played)
                }
            }
        }
    }

    private fun auth() {
        viewState.pause()
        router.openAuth()
    }

    private fun onShareUrlObtained(shareInfo: RedirectResponse) {
        shareUrl = shareInfo.getRedirect()
        viewState.showShareButton()
    }

    private fun addLabelAtPosition() {
        addLabel(playbackClock.getPosition())
    }

    /**
     * Only the user's own labels count, and they match by whole second, not by exact millisecond.
     */
    private fun hasLabelAt(position: Long): Boolean {
        return labelsAtSecond(position).any { it.isMine }
    }

    /**
     * Returns null for an empty list or a null or blank tag; otherwise it returns the first emoji
     * whose tag equals it.
     */
    private fun findSceneById(emojis: List<EmojiData>, tag: String?): EmojiData? {
        if (emojis.isEmpty() || tag.isNullOrBlank()) {
            return null
        }
        return emojis.firstOrNull { it.emojiTag == tag }
    }

    private fun fetchFiregramInfo(): Disposable {
        return actInteractor.observeFiregramInfo()
            .compose(BasePresenter.handleError(viewState))
            .subscribe(::setFiregramData, { Timber.e(it) })
    }

    /**
     * Increments firesCount in place and returns the new count.
     * Throws if actInfo has not arrived.
     */
    private fun nextSequenceNumber(): Int {
        val act = actInfo!!.act
        val bar = act.actData
        val current = bar.firesCount + 1
        bar.firesCount = current
        return current
    }

    /**
     * Adds an own label at the current position unless one already falls in that second. Example:
     * an own label at 12400 ms blocks a new one at 12900 ms, since both truncate to second 12.
     */
    private fun resumeIfNoLabel() {
        if (!hasLabelAt(playbackClock.getPosition())) {
            addLabelAtPosition()
            viewState.onFireAdded()
        }
    }

    /**
     * The authors count goes up by one only when the user had no labels yet. With a part, the
     * scene meta is updated instead of the act's bar. Returns the updated count.
     */
    private fun nextCounter(): Int {
        val part = playbackSource?.part
        val counter: Int
        if (part == null) {
            val bar = actInfo!!.act.actData
            counter = bar.fireAuthorsCount
            var next = counter
            if (ensureFiregramList()) {
                next = counter + 1
            }
            bar.fireAuthorsCount = next
        } else {
            val meta = part.ensureMeta()
            counter = meta.sceneFireAuthorsCount
            var next = counter
            if (ensureFiregramList()) {
                next = counter + 1
            }
            meta.sceneFireAuthorsCount = next
        }
        // Re-reads the field just written, so this equals the value stored above.
        return if (part == null) actInfo!!.act.actData.fireAuthorsCount else part.ensureMeta().sceneFireAuthorsCount
    }

    /**
     * The act's firesCount is incremented even when a part exists. Example: firesCount 4 with part
     * meta scenesFiresCount 2 gives an act firesCount of 5 and a displayed counter of 3.
     */
    private fun updateProgress() {
        var counter = nextSequenceNumber()

        val part = nextQualityCounter()
        val bar = nextCounter()

        if (part != null) {
            counter = part
        }

        val fireBar = actInfo?.act?.actData

        // Without a part this writes back the same value nextCounter already stored; with a part
        // the act's bar is left alone.
        if (part == null) {
            fireBar?.fireAuthorsCount = bar
        }

        viewState.updateFireCounters(counter, bar)
    }

    /**
     * Label timestamps are in seconds and are shifted by partId. Example: timestamp 90 with partId
     * 60 gives 30000 ms.
     */
    private fun toFiregramLabel(
        userLabel: UserLabel,
        emojis: List<EmojiData>,
        isMine: Boolean
    ): Label {
        val timestampMillis = TimeUnit.SECONDS.toMillis(
            userLabel.timestamp - (playbackSource?.partId ?: 0L)
        )
        val sceneName = findSceneById(emojis, userLabel.emojiTag)
        return Label(
            positionMillis = timestampMillis,
            isMine = isMine,
            scene = sceneName
        )
    }

    // Adds an empty label when the user has none yet; returns whether it did.
    private fun ensureFiregramList(): Boolean {
        var labels = firegramInfo?.userLabels
        var changed = false
        if (labels == null) {
            labels = emptyList()
        }
        if (labels.isEmpty()) {
            // With a null firegramInfo nothing is stored, but changed is still set, so nextCounter
            // still adds an author.
            firegramInfo?.userLabels = labels + UserLabel()
            changed = true
        }
        return changed
    }

    /**
     * Own labels come first, then friends' labels. This replaces the whole list, dropping labels
     * appended earlier by addLabel or addComment. Scenes are mapped against the current duration.
     */
    private fun onEmojiList(
        emojis: List<EmojiData>,
        firegramInfo: ActSummary
    ) {
        val bar = firegramInfo.fireBar
        val scenes = TimeFormatter.mapScenes(firegramInfo.scenes, duration)
        val friendLabels = firegramInfo.friendsLabels
        val myLabels = firegramInfo.userLabels

        val mine = myLabels.map {
            toFiregramLabel(it, emojis, true)
        }
        val friends = friendLabels.map {
            toFiregramLabel(it, emojis, false)
        }

        labels = (mine + friends).toMutableList()

        viewState.setDuration(duration)
        viewState.updateFireColumns(bar, scenes, labels)
    }

    private fun setFiregramData(firegramInfo: ActSummary) {
        this.firegramInfo = firegramInfo
        viewState.setFiregramInfo(firegramInfo)
        // Empty emoji results are filtered out, so in that case no labels are built and the fire
        // columns are not updated.
        EmojiRepository(emojiService).getEmojis(100, 0)
            .filter { it.isNotEmpty() }
            .subscribe({
                onEmojiList(it, firegramInfo)
            }, { Timber.e(it) })
            .also { it.track() }
    }

    /**
     * Example: duration 200000 and fraction 0.5 give 100000 ms; toLong truncates any fractional
     * millisecond.
     */
    private fun seekToFraction(fraction: Float) {
        val millis = (duration * fraction).toLong()
        playbackClock.setPosition(millis)
        syncPlaybackTime()
        viewState.seekTo(millis, true)
    }

    fun rememberPlayingState() {
        isVideoPlayingBefore = currentState == VideoPlayer.PlayerState.PLAYING
    }

    fun dimControls() {
        viewState.setControlsVisible(false)
    }

    private fun subscribeActInfo(): Disposable {
        return actInteractor.actInfoStream()
            .compose(BasePresenter.handleError(viewState))
            .subscribe({ onInfoObtained(it) }, {
                viewState.showOpenVideoErrorMessage()
                Timber.e(it)
                router.exit();
            })
    }

    /**
     * Example: 15 seconds with duration 60000 gives 15000 ms and fraction 0.25. seekFraction then
     * recomputes the same position, stops the session, and play follows.
     */
    fun seekSeconds(seconds: Int) {
        val millis = TimeUnit.SECONDS.toMillis(seconds.toLong())
        playbackClock.setPosition(millis)
        playbackClock.saveCheckpoint()
        syncPlaybackTime()
        seekFraction(millis / duration.toFloat())
        viewState.play()
    }

    /**
     * Returns null without a part; otherwise it increments the part meta's scenesFiresCount and
     * returns the new value.
     */
    private fun nextQualityCounter(): Int? {
        val part = playbackSource?.part ?: return null
        val meta = part.ensureMeta()
        val next = meta.scenesFiresCount + 1
        meta.scenesFiresCount = next
        return next
    }

    fun stopInteractor() {
        actInteractor.stop()
    }

    /**
     * The label goes to both the local list and the view. Counters are left alone, unlike in
     * addComment.
     */
    private fun addLabel(positionMillis: Long): Label {
        val label = Label(
            positionMillis = positionMillis,
            isMine = true
        )
        labels.add(label)
        viewState.addFireLabel(label)
        return label
    }

    /**
     * Whole-second truncation: 1000 ms and 1999 ms both fall in second 1.
     */
    private fun labelsAtSecond(positionMillis: Long): List<Label> {
        val targetSeconds = TimeUnit.MILLISECONDS.toSeconds(positionMillis)
        return labels.filter { label ->
            TimeUnit.MILLISECONDS.toSeconds(label.positionMillis) == targetSeconds
        }
    }

    private fun subscribeNeedAuth(): Disposable {
        return actInteractor.isNeedAuthStream()
            .subscribe(::onNeedAuth, { Timber.e(it) })
    }

    /**
     * Moves only the clock and the displayed time; the player itself is not sought here.
     */
    fun seekMillis(positionMillis: Long) {
        playbackClock.setPosition(positionMillis)
        syncPlaybackTime()
    }

    /**
     * Re-seeks the player to the clock's position after the focus change.
     */
    fun onAudioFocusChanged(hasFocus: Boolean) {
        viewState.setAudioFocus(hasFocus)
        viewState.seekTo(playbackClock.getPosition(), true)
    }

    fun onLabelClick(label: Label) {
        seekToFraction(label.positionMillis / duration.toFloat())
    }

    /**
     * The tapped position is ignored; the only effect is disabling seeking.
     */
    fun onTapPosition(position: Int) {
        viewState.setSeekEnabled(false)
    }

    /**
     * The duration is stored even when it is zero or negative; only the view updates depend on it
     * being positive.
     */
    fun applyPlayerData(playerData: PlayerData) {
        duration = playerData.durationMillis
        if (playerData.durationMillis > 0) {
            viewState.showProgress()
            viewState.setDuration(duration)
            viewState.setSeekEnabled(true)
        } else {
            viewState.setSeekEnabled(false)
        }
    }

    /**
     * An empty list is ignored. Otherwise the first entry becomes current, which is what lets
     * showQualities assert currentQuality non-null.
     */
    fun setQualities(qualities: List<String>) {
        if (qualities.isNotEmpty()) {
            this.qualities = qualities
            val quality = qualities[0]
            currentQuality = quality
            viewState.setCurrentQuality(quality)
        }
    }

    /**
     * A comment without a time is placed at 0 ms. updateProgress needs actInfo, and without it
     * updateProgress throws.
     */
    fun addComment(comment: CommentModel) {
        val label = Label(
            positionMillis = comment.timeMillis ?: 0L,
            isMine = true
        )
        labels.add(label)
        viewState.addFireLabel(label)
        updateProgress()
    }

    fun onPlayerResumed() {
        viewState.seekTo(playbackClock.getPosition(), true)
        viewState.resumePlayback()
    }

    /**
     * Both the start and finish handlers seek, stop the session and then store a checkpoint.
     */
    fun onSeekStarted(value: Float) {
        seekFraction(value)
        playbackClock.saveCheckpoint()
    }

    fun onSeekFinished(value: Float) {
        seekFraction(value)
        playbackClock.saveCheckpoint()
    }

    // The firegram bar reports its drag as a position in ms, the seek bar as a fraction.
    fun onSeekStarted(positionMillis: Long) = onSeekStarted(positionMillis / duration.toFloat())

    fun onSeekFinished(positionMillis: Long) = onSeekFinished(positionMillis / duration.toFloat())

    /**
     * A tap first adds an own label at the current position if that second has none, then notifies
     * the view.
     */
    fun onPlayTapped() {
        resumeIfNoLabel()
        viewState.onFirePressed()
    }

    /**
     * Shows the overlay and hides it 3700 ms later on the main thread.
     */
    fun startHideTimer() {
        viewState.setOverlayVisible(true)
        hideTimer?.dispose()

        hideTimer = Observable.timer(3700, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.setOverlayVisible(false) }, { Timber.e(it) })

    }

    fun showControls() {
        viewState.setControlsVisible(true)
    }

    fun hideControls() {
        viewState.setControlsVisible(false)
    }

    /**
     * Without a playback source, onStart only disables seeking.
     */
    fun onStart() {
        playbackSource?.let {
            subscribeActInfo().track()
            observeShareUrl().track()
            subscribeFiregramInfo()
            observePlayPause()
            subscribeNeedAuth().track()
        }
        viewState.setSeekEnabled(false)
    }

    /**
     * The hide timer starts only on a transition into PLAYING. Leaving PLAYING cancels it and
     * posts showing the overlay to the main thread.
     */
    fun onPlayerStateChanged(newState: VideoPlayer.PlayerState) {
        if (newState == VideoPlayer.PlayerState.PLAYING) {
            if (currentState != VideoPlayer.PlayerState.PLAYING) {
                hideTimer?.dispose()
                hideTimer = Observable.timer(3700, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ viewState.setOverlayVisible(false) }, { Timber.e(it) }).also { it.track() }

            }

        } else if (currentState == VideoPlayer.PlayerState.PLAYING) {
            hideTimer?.dispose()
            hideTimer = null
            AndroidSchedulers.mainThread().scheduleDirect { viewState.setOverlayVisible(true) }
        }
        currentState = newState
    }

    fun showQualities() {
        if (qualities.isNotEmpty()) {
            viewState.showQualityDialog(currentQuality!!)
        }
    }

    /**
     * The position must be a valid index into qualities, or an IndexOutOfBoundsException is
     * thrown.
     */
    fun selectQuality(position: Int) {
        val quality = qualities[position]
        currentQuality = quality
        viewState.applyQuality(quality)
    }

    /**
     * Always reports the back press as handled after exiting.
     */
    fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Does nothing until a non-blank share URL has arrived from observeShareUrl.
     */
    fun openShare() {
        val url = shareUrl
        if (url.isNullOrBlank()) {
            return
        }
        viewState.pause()
        router.openShare(url)
    }

}
