package biz.i20.fire_android.broadcast.live

import biz.i20.fire_android.api.endpoints.EmojiApi
import biz.i20.fire_android.api.endpoints.PagedApi
import biz.i20.fire_android.api.endpoints.UserRepository
import biz.i20.fire_android.o.b.session.UserSession
import biz.i20.fire_android.o.time.TimeSource
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.feature.actscreen.emoji.EmojiSource
import biz.i20.fire_android.activity2.Act
import biz.i20.fire_android.broadcast.presenter.BroadcastContract
import biz.i20.fire_android.act.status.CurrentStatusSource
import biz.i20.fire_android.emoji.presenter.BroadcastProvider
import biz.i20.fire_android.emoji.presenter.CommentInputPresenter
import biz.i20.fire_android.emoji.presenter.CommentInputView
import biz.i20.fire_android.emoji.presenter.CommentInteractorContract
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract
import f.c.n0.a
import f.c.r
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

    private val emojiStreams = hashMapOf<String, r<String>>()
    private val buttonInteractor: CommentInputPresenter = CommentInputPresenter(
        labelService, timeProvider, emojiService, currentBroadcastProvider

    )

    // Set when the likes count should be loaded again on the next start()
    private var ready = false


    /**
     * Order: go online, clear the comment, reset the emoji panel, then close the keyboard. The
     * empty comment never triggers authorization.
     */
    override fun resetScreen() {
        broadcastScreenInteractor.goOnline()
        setComment("")
        refreshLabels()
        closeKeyboard()

    }

    /**
     * The login flag is read at call time; when false, "AUTHORIZATION" goes to the router.
     */
    override fun authIfNeedAndGetIsLoggedIn(): r<Boolean> {
        return r.n0<Boolean>(userManager.isUserLoggedIn)
            .K {
                if (!it) router.navigateTo("AUTHORIZATION")
            }
    }


    /**
     * Replaces the running count with the label count of the current broadcast, overriding earlier
     * local increments.
     */
    private fun bindBroadcastLikes() {
        currentBroadcastProvider.getCurrentBroadcast()
            .c0 { event -> firegramService.fetchEmojisAt(event.id) }
            .o0 { it.userLabels.size }
            .Q0(
                { it ->
                    likesCount = it
                    likesCountSubject.d(likesCount)
                },
                Timber::e
            )
    }

    private fun bindStateEvents() {
        broadcastScreenInteractor.needReloadLiveObservable()
            .Q0({ ready = true }, Timber::e)

        getLoadTrigger()
            .Q0({ broadcastScreenInteractor.requestReload() }, Timber::e)

    }


    override fun getFireLabelCreated(): r<Unit> {
        // Fire labels: no comment and no emoji tag; emoji labels below need a tag.
        return getNewLabelEvent().R { it.comment == null }
            .R { it.emojiTag == null }
            .o0 { Unit }
    }

    override fun getEmojiLabelCreated(): r<String> {
        return getNewLabelEvent().R { it.comment == null }
            .R { it.emojiTag != null }
            .V { getEmojiName(it.emojiTag!!) }
    }

    // Cached per tag; falls back to the tag when the emoji has no name
    private fun getEmojiName(emojiTag: String): r<String> {
        // The also block runs only on a miss, so each tag's lookup is built once and then reused.
        return emojiStreams[emojiTag] ?: emojiRepository.getEmojiList().V { r.g0(it) }
            .R { it.machineName == emojiTag }
            .o0 { it.name ?: emojiTag }
            .B0(1)
            .p1().also { emojiStreams[emojiTag] = it }
    }


    private val likesCountSubject = a.r1<Int>()

    /**
     * buttonInteractor and likesCountSubject are declared above this block because it uses them
     * during construction.
     */
    init {
        // Every load trigger and every new label event adds one to the count.
        r.p0(getLoadTrigger(), getNewLabelEvent())
            .Q0({ bumpLikesCount() }, Timber::e)

        broadcastStatusProvider.getCurrentStatus()
            .R { it == Act.Status.FINISHED }
            .Q0({ router.newRootScreen("ACT") }, Timber::e)


        bindStateEvents()

        // Lets the first start() load the likes count.
        ready = true
    }

    private var likesCount = 0

    private fun bumpLikesCount() {
        likesCountSubject.d(++likesCount)

    }


    fun getLoadTrigger() = buttonInteractor.getNewLabelEvents()

    fun getNewLabelEvent() = buttonInteractor.getLabelEvents()


    override fun getLikesCount() =
        likesCountSubject.h0()

    fun refreshLabels() {
        buttonInteractor.resetEmojiPanel()
    }


    override fun closeKeyboard() = buttonInteractor.closeKeyboard()

    override fun getButtonOverlayShowing() = buttonInteractor.getButtonOverlayShowing()

    override fun getCurrentEvent() = buttonInteractor.getCurrentEvent()

    override fun getCurrentButtonState() = buttonInteractor.getCurrentButtonState()

    override fun getEmojiListState() = buttonInteractor.getEmojiListState()

    override fun getEmojiState() = buttonInteractor.getEmojiState()

    override fun getKeyboardCloseEvents(): r<Unit> = buttonInteractor.getKeyboardCloseEvents()


    override fun hideEmojiList() = buttonInteractor.hideEmojiList()

    override fun getListEmoji() = buttonInteractor.getListEmoji()

    override fun selectEmoji(emojiData: EmojiData, state: Boolean) = buttonInteractor.selectEmoji(emojiData, state)

    override fun reset() = buttonInteractor.reset()

    /**
     * Loads the count at most once per ready flag; a reload signal from the screen sets it again.
     */
    override fun start() {
        if (ready) {
            ready = false
            bindBroadcastLikes()
        }
    }

    override fun setComment(comment: CharSequence) {
        if (userManager.isUserLoggedIn) {
            buttonInteractor.setComment(comment)
        } else if (comment.isNotEmpty()) {
            buttonInteractor.setComment("")
            router.navigateTo("AUTHORIZATION")
        }
    }

    override fun isSendButtonEnabled() = buttonInteractor.isSendButtonEnabled()

    override fun submitComment() = buttonInteractor.submitComment()


    override fun clearComment() = buttonInteractor.clearComment()

    override fun getCommentSended() = buttonInteractor.getCommentSended()

    override fun emojiPushed(emojiData: EmojiData) = buttonInteractor.emojiPushed(emojiData)


}
