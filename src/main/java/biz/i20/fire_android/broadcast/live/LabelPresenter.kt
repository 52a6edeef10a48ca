/*
 * Connects the live broadcast fragment to the label, emoji and comment interactors. The init block
 * subscribes the view to twelve interactor streams; each is observed on the Android main thread,
 * logs errors to Timber and is passed to track. The public methods are commands from the fragment,
 * and each makes a single interactor call. The exception is pushEmoji, which checks login before
 * it forwards the selection. Apart from its constructor references, the presenter holds no state.
 */
package biz.i20.fire_android.broadcast.live

import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.emoji.presenter.CommentInputView
import biz.i20.fire_android.emoji.presenter.CommentInteractorContract
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract
import app.subscription.Trackable
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.terrakok.cicerone.Router
import timber.log.Timber

/**
 * Trackable members are delegated to the fragment.
 */
class LabelPresenter(
    private val viewState: BroadcastLiveFragment,
    private val scopeId: Int,
    private val buttonInteractor: EmojiInteractorContract,
    private val commentsInteractor: CommentInteractorContract,
    private val interactor: LabelInteractor,
    private val controlInteractor: CommentInputView,
    private val router: Router
) : Trackable by viewState {

    /**
     * Constructor properties are assigned before this block runs, so every bind can use viewState
     * and the interactors, and all streams are live as soon as the presenter exists.
     */
    init {
        bindBroadcastTitle()
        bindButtonState()
        bindEmojiState()
        bindEmojiList()
        bindEmojiUpdates()
        bindSendEnabled()
        bindCommentSent()
        bindButtonOverlay()
        bindControlTrigger()
        bindLikesCount()
        bindFireLabelCreated()
        bindEmojiCreated()

    }

    private fun bindButtonState() {
        buttonInteractor.getEmojiButtonActions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.setFireButtonState(it)
                },
                Timber::e
            )
            .let(::track)
    }

    /**
     * The title is taken from the eventName of each emoji button event, so it changes whenever
     * that stream emits.
     */
    private fun bindBroadcastTitle() {
        buttonInteractor.getEmojiButtonEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.setTitle(it.eventName)
                },
                Timber::e
            )
            .let(::track)
    }

    private fun bindEmojiList() {
        buttonInteractor.getEmojiList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                viewState::setEmojiList,
                Timber::e
            )
            .let(::track)
    }

    private fun bindEmojiState() {
        buttonInteractor.getEmojiListState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                viewState::setListState,
                Timber::e
            )
            .let(::track)
    }

    /**
     * Each emission carries one emoji's tag and its state, which are applied to that single emoji
     * in the view.
     */
    private fun bindEmojiUpdates() {
        buttonInteractor.getEmojiStateParams()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewState.setEmojiState(it.emojiTag, it.state) },
                Timber::e
            )
            .let(::track)
    }

    private fun bindControlTrigger() {
        controlInteractor.keyboardCloseEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.hideKeyboard()
                },
                Timber::e
            )
            .let(::track)
    }

    /**
     * With LabelInteractorImpl behind it, the latest count is replayed, so the view shows it right
     * after subscribing.
     */
    private fun bindLikesCount() {
        interactor.getLikesCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.setFireAmount(it)
                },
                Timber::e
            )
            .let(::track)
    }

    /**
     * Receives a name rather than a tag; LabelInteractorImpl gives the display name and falls back
     * to the tag.
     */
    private fun bindEmojiCreated() {
        interactor.getEmojiLabelCreated()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                viewState::showEmojiSent,
                Timber::e
            )
            .let(::track)
    }

    private fun bindFireLabelCreated() {
        interactor.getFireLabelCreated()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.showFireSent()
                },
                Timber::e
            )
            .let(::track)
    }

    private fun bindButtonOverlay() {
        controlInteractor.observeEmojiListVisible()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewState.setButtonOverlayVisible(it) },
                Timber::e
            )
            .let(::track)
    }

    /**
     * The comment control's enabled state follows each value hasComment emits.
     */
    private fun bindSendEnabled() {
        commentsInteractor.hasComment()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewState.setCommentEnabled(it) },
                Timber::e
            )
            .let(::track)
    }

    private fun bindCommentSent() {
        commentsInteractor.getCommentSentEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.showCommentSent()
                },
                Timber::e
            )
            .let(::track)
    }

    /**
     * Resets more than the labels: in LabelInteractorImpl this covers the online state, the
     * comment, the emoji panel and the keyboard.
     */
    fun resetLabels() {
        interactor.resetScreen()
    }

    fun stopControls() {
        controlInteractor.clearComment()
    }

    fun sendComment(text: CharSequence) {
        commentsInteractor.setComment(text)
    }

    /**
     * When logged out, the interactor redirects to authorization and nothing is selected. There is
     * no observeOn here, so the selection runs on the thread the login Observable emits on; in
     * LabelInteractorImpl that is the subscribing thread.
     */
    fun pushEmoji(emojiData: EmojiData) {
        interactor.authIfNeedAndGetIsLoggedIn().subscribe {
            if (it)
                buttonInteractor.onEmojiSelected(emojiData)
        }.let(::track)
    }

    fun setEmojiSelected(emojiData: EmojiData, state: Boolean) {
        buttonInteractor.selectEmoji(emojiData, state)
    }

    /**
     * Only hides the emoji list; nothing else is started.
     */
    fun startLabels() {
        buttonInteractor.hideEmojiList()
    }

    fun stopLabels() {
        buttonInteractor.reset()
    }


    fun openGuide() {
        router.navigateTo("ZALVERO_FIRE_GUIDE")
    }

    fun refreshControls() {
        controlInteractor.closeKeyboard()
    }

    /**
     * In LabelInteractorImpl this fetches the server likes count only when the ready flag is set,
     * that is, after init or after a reload signal.
     */
    fun refreshLikes() {
        interactor.start()
    }

    fun refreshComments() {
        commentsInteractor.submitComment()
    }


}
