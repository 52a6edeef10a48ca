/*
 * Wires a live broadcast's label input to a likes counter, a login check and end-of-broadcast
 * navigation, and hands input calls to a CommentInputPresenter it builds itself. The init block
 * adds one to likesCount for each label event, publishes the total on a BehaviorSubject, and
 * watches the broadcast status so that FINISHED replaces the root screen with "ACT". The ready
 * flag links start() to reload signals: init sets it, start() consumes it to fetch the server
 * count, and a needReloadLive emission sets it again. Created labels are split into fire and emoji
 * streams, and emoji names are looked up once per tag.
 */
package biz.i20.fire_android.broadcast.live

import biz.i20.fire_android.api.endpoints.EmojiApi
import biz.i20.fire_android.api.endpoints.PagedApi
import biz.i20.fire_android.api.endpoints.UserRepository
import biz.i20.fire_android.session.UserSession
import biz.i20.fire_android.time.TimeSource
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.feature.actscreen.emoji.EmojiSource
import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.broadcast.presenter.BroadcastContract
import biz.i20.fire_android.act.status.CurrentStatusSource
import biz.i20.fire_android.emoji.presenter.BroadcastProvider
import biz.i20.fire_android.emoji.presenter.CommentInputPresenter
import biz.i20.fire_android.emoji.presenter.CommentInputView
import biz.i20.fire_android.emoji.presenter.CommentInteractorContract
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import ru.terrakok.cicerone.Router
import timber.log.Timber

class LabelInteractorImpl(
    private val currentBroadcastProvider: BroadcastProvider,
    labelService: UserRepository,
    private val firegramService: EmojiApi,
    timeProvider: TimeSource,
    emojiService: PagedApi,
    private val router: Router,
    private val userManager: UserSession,
    broadcastStatusProvider: CurrentStatusSource,
    private val emojiRepository: EmojiSource,
    private val broadcastScreenInteractor: BroadcastContract
) : LabelInteractor, CommentInputView, EmojiInteractorContract, CommentInteractorContract {

    /**
     * Keyed by the emoji machine name, filled lazily by getEmojiName and never cleared.
     */
    private val emojiStreams = hashMapOf<String, Observable<String>>()
    /**
     * Built from constructor parameters that are used only here; the input overrides below forward
     * to it.
     */
    private val buttonInteractor: CommentInputPresenter = CommentInputPresenter(
        labelService, timeProvider, emojiService, currentBroadcastProvider

    )

    // Set when the likes count should be loaded again on the next start()
    private var ready = false


    /**
     * Goes online, then sets an empty comment. The empty comment never triggers the login redirect
     * in setComment, because the redirect needs non-empty text. It then resets the emoji panel and
     * closes the keyboard.
     */
    override fun resetScreen() {
        broadcastScreenInteractor.goOnline()
        setComment("")
        refreshLabels()
        closeKeyboard()

    }

    /**
     * isLoggedIn is read when this method is called, not on subscription. Every subscription to a
     * false value navigates to AUTHORIZATION again.
     */
    override fun authIfNeedAndGetIsLoggedIn(): Observable<Boolean> {
        return Observable.just<Boolean>(userManager.isLoggedIn)
            .doOnNext {
                if (!it) router.navigateTo("AUTHORIZATION")
            }
    }


    /**
     * Overwrites the locally bumped count with the server's: for each current broadcast it fetches
     * the emojis by id and counts the userLabels. For example, 12 labels emit 12 even if the local
     * counter had reached 15.
     */
    private fun bindBroadcastLikes() {
        currentBroadcastProvider.getCurrentBroadcast()
            .flatMapSingle { event -> firegramService.fetchEmojisAt(event.id) }
            .map { it.userLabels.size }
            .subscribe(
                { it ->
                    likesCount = it
                    likesCountSubject.onNext(likesCount)
                },
                Timber::e
            )
    }

    /**
     * needReloadLive only sets the ready flag, and the fetch waits for the next start(). Each
     * newLabelEvents emission asks the broadcast screen to reload.
     */
    private fun bindStateEvents() {
        broadcastScreenInteractor.needReloadLiveObservable()
            .subscribe({ ready = true }, Timber::e)

        getLoadTrigger()
            .subscribe({ broadcastScreenInteractor.requestReload() }, Timber::e)

    }


    /**
     * A fire label is an event with neither a comment nor an emoji; events with a comment pass
     * neither this filter nor the one in getEmojiLabelCreated.
     */
    override fun getFireLabelCreated(): Observable<Unit> {
        return getNewLabelEvent().filter { it.comment == null }
            .filter { it.emoji == null }
            .map { Unit }
    }

    /**
     * flatMap lets each emoji label resolve its own name. A repeated tag reuses the cached stream
     * and gets the replayed name at once.
     */
    override fun getEmojiLabelCreated(): Observable<String> {
        return getNewLabelEvent().filter { it.comment == null }
            .filter { it.emoji != null }
            .flatMap { getEmojiName(it.emoji!!) }
    }

    // Cached per tag; falls back to the tag when the emoji has no name
    private fun getEmojiName(emojiTag: String): Observable<String> {
        // replay(1).autoConnect() subscribes to emojiRepository on the first subscription and
        // keeps the last matching name, so later lookups of the same tag start no new upstream
        // subscription. The stream is stored in the map before it is returned.
        return emojiStreams[emojiTag] ?: emojiRepository.emojis.flatMap { Observable.fromIterable(it) }
            .filter { it.machineName == emojiTag }
            .map { it.name ?: emojiTag }
            .replay(1)
            .autoConnect().also { emojiStreams[emojiTag] = it }
    }


    /**
     * Keeps the latest count, so a view that subscribes late still gets the current value at once.
     */
    private val likesCountSubject = BehaviorSubject.create<Int>()

    /** The watch for the broadcast's end; the screen disposes it, which stops the status polling. */
    val statusSubscription: Disposable

    init {
        // Each emission from either stream adds one locally, until bindBroadcastLikes replaces the
        // total with the server count.
        Observable.merge(getLoadTrigger(), getNewLabelEvent())
            .subscribe({ bumpLikesCount() }, Timber::e)

        // Only FINISHED passes the filter, and each such emission clears the navigation stack down
        // to "ACT".
        statusSubscription = broadcastStatusProvider.getCurrentStatus()
            .filter { it == Act.Status.FINISHED }
            .subscribe({ router.newRootScreen("ACT") }, Timber::e)


        bindStateEvents()

        // Set after bindStateEvents, so the first start() always fetches the server count whether
        // or not needReloadLive has emitted.
        ready = true
    }

    private var likesCount = 0

    /**
     * The pre-increment pushes the new value: a count of 4 becomes 5, and 5 is emitted.
     */
    private fun bumpLikesCount() {
        likesCountSubject.onNext(++likesCount)

    }


    fun getLoadTrigger() = buttonInteractor.newLabelEvents

    fun getNewLabelEvent() = buttonInteractor.getLabelEvents()


    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push counts into it.
     */
    override fun getLikesCount() =
        likesCountSubject.hide()

    fun refreshLabels() {
        buttonInteractor.resetEmojiPanel()
    }


    override fun closeKeyboard() = buttonInteractor.closeKeyboard()

    override fun observeEmojiListVisible() = buttonInteractor.observeEmojiListVisible()

    override fun getEmojiButtonEvents() = buttonInteractor.getEmojiButtonEvents()

    override fun getEmojiButtonActions() = buttonInteractor.getEmojiButtonActions()

    override fun getEmojiListState() = buttonInteractor.getEmojiListState()

    override fun getEmojiStateParams() = buttonInteractor.getEmojiStateParams()

    override val keyboardCloseEvents: Observable<Unit> get() = buttonInteractor.keyboardCloseEvents


    override fun hideEmojiList() = buttonInteractor.hideEmojiList()

    override fun getEmojiList() = buttonInteractor.getEmojiList()

    override fun selectEmoji(emojiData: EmojiData, state: Boolean) = buttonInteractor.selectEmoji(emojiData, state)

    override fun reset() = buttonInteractor.reset()

    /**
     * Consumes the flag, so repeated start() calls fetch the server count only once per reload
     * signal.
     */
    override fun start() {
        if (ready) {
            ready = false
            bindBroadcastLikes()
        }
    }

    /**
     * When logged in, the text is forwarded unchanged. When logged out, non-empty text is wiped
     * from the input and the user is sent to AUTHORIZATION, while empty text is ignored so that
     * clearing the input never redirects.
     */
    override fun setComment(comment: CharSequence) {
        if (userManager.isLoggedIn) {
            buttonInteractor.setComment(comment)
        } else if (comment.isNotEmpty()) {
            buttonInteractor.setComment("")
            router.navigateTo("AUTHORIZATION")
        }
    }

    override fun hasComment() = buttonInteractor.hasComment()

    override fun submitComment() = buttonInteractor.submitComment()


    override fun clearComment() = buttonInteractor.clearComment()

    override fun getCommentSentEvents() = buttonInteractor.getCommentSentEvents()

    override fun onEmojiSelected(emojiData: EmojiData) = buttonInteractor.onEmojiSelected(emojiData)


}
