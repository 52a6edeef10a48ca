/*
 * Presents a firegram screen: it builds an ActVideoPresenter for the same id and forwards the act
 * video methods to it, while it loads the emoji data itself on construction. The load result is
 * pushed into a BehaviorSubject as a Result success or failure, so late observers still get the
 * latest outcome and errors never terminate the stream. stop clears the subscriptions this
 * presenter tracks.
 */
package biz.i20.fire_android.feature.actscreen

import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import biz.i20.fire_android.api.endpoints.ContentApi
import biz.i20.fire_android.api.endpoints.EmojiApi
import biz.i20.fire_android.session.UserSession
import biz.i20.fire_android.api.ApiService
import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.activity.Fire
import biz.i20.fire_android.result.Result
import biz.i20.fire_android.act.player.ActVideoPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class FiregramPresenter(
        private val firegramId: Int,
        fire: Fire?,
        private val firegramService: EmojiApi,
        private val actService: ContentApi,
        private val userManager: UserSession,
        private val fireApi: ApiService
): VideoPlaybackContract,
        Trackable by SubscriptionTracker() {
    private val actPresenter =
            ActVideoPresenter(firegramId, actService, fireApi, userManager)

    private val firegramInfoSubject = BehaviorSubject.create<Result<ActSummary>>()
    /**
     * Starts at PLAY, so new observers of observeState get PLAY immediately.
     */
    private val videoStateSubject = BehaviorSubject.createDefault(VideoPlaybackContract.VideoState.PLAY)

    init {
        initialize(firegramId, fire)
    }

    private fun initialize(id: Int, fire: Fire?) {
        loadFiregram(id, fire)
    }

    /**
     * Without a fire, fetchEmojisAt loads by id; with one, the range runs from its position to
     * position plus length, so 12 and 5 give 12 to 17.
     */
    private fun loadFiregram(id: Int, fire: Fire?) {
        (if (fire == null) firegramService.fetchEmojisAt(id)
        else firegramService.fetchEmojis(
                organizationId = id,
                from = fire.position.toInt(),
                to = fire.position.toInt() + fire.length.toInt()
        ))
                .subscribe(::onFiregramInfoSuccess) { e -> onFiregramInfoError(e) }
                .track()
    }

    private fun onFiregramInfoError(e: Throwable) {
        firegramInfoSubject.onNext(Result.failure(e))
    }

    private fun onFiregramInfoSuccess(info: ActSummary) {
        firegramInfoSubject.onNext(Result.success(info))
    }

    override fun updateAuthNeed() = actPresenter.updateAuthNeed()

    override fun actInfoStream() = actPresenter.actInfoStream()

    override fun getVimeoSamples(actInfo: ActInfo) = actPresenter.getVimeoSamples(actInfo)

    override fun shareUrlStream() = actPresenter.shareUrlStream()

    /**
     * hide exposes the subjects as plain Observables, so callers cannot push values into them.
     */
    override fun observeState() = videoStateSubject.hide()

    override fun isNeedAuthStream() = actPresenter.isNeedAuthStream()

    override fun observeFiregramInfo() = firegramInfoSubject.hide()

    override fun stop() = compositeDisposable.clear()

    /**
     * JvmName avoids a JVM signature clash with the delegated track(Disposable), which this
     * receiver form calls.
     */
    @JvmName("trackReceiver") private fun Disposable.track(): Disposable = track(this)
}
