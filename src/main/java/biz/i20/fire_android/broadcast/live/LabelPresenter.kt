package biz.i20.fire_android.broadcast.live

import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.emoji.presenter.CommentInputView
import biz.i20.fire_android.emoji.presenter.CommentInteractorContract
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract
import app.subscription.b_2
import f.c.e0.c.a
import ru.terrakok.cicerone.Router
import timber.log.Timber

/**
 * b_2 members are delegated to the fragment.
 */
class LabelPresenter(
    private val viewState: BroadcastLiveFragment,
    private val scopeId: Int,
    private val buttonInteractor: EmojiInteractorContract,
    private val commentsInteractor: CommentInteractorContract,
    private val interactor: LabelInteractor,
    private val controlInteractor: CommentInputView,
    private val router: Router
) : b_2 by viewState {

    /**
     * All bindings start in the constructor, so viewState must accept calls as soon as this
     * presenter is built.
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
        buttonInteractor.getCurrentButtonState()
            .u0(a.a())
            .Q0(
                {
                    viewState.setButtonState(it)
                },
                Timber::e
            )
            .h()
    }

    private fun bindBroadcastTitle() {
        buttonInteractor.getCurrentEvent()
            .u0(a.a())
            .Q0(
                {
                    viewState.setBroadcastTitle(it.eventName)
                },
                Timber::e
            )
            .h()
    }

    private fun bindEmojiList() {
        buttonInteractor.getListEmoji()
            .u0(a.a())
            .Q0(
                viewState::setEmojiList,
                Timber::e
            )
            .h()
    }

    private fun bindEmojiState() {
        buttonInteractor.getEmojiListState()
            .u0(a.a())
            .Q0(
                viewState::setEmojiState,
                Timber::e
            )
            .h()
    }

    private fun bindEmojiUpdates() {
        buttonInteractor.getEmojiState()
            .u0(a.a())
            .Q0(
                { viewState.updateEmojiState(it.emojiTag, it.state) },
                Timber::e
            )
            .h()
    }

    private fun bindControlTrigger() {
        controlInteractor.getKeyboardCloseEvents()
            .u0(a.a())
            .Q0(
                {
                    viewState.hideKeyboard()
                },
                Timber::e
            )
    }

    private fun bindLikesCount() {
        // Shows each new likes total, whether from a local bump or a full reload.
        interactor.getLikesCount()
            .u0(a.a())
            .Q0(
                {
                    viewState.setLikesCount(it)
                },
                Timber::e
            )
            .h()
    }

    private fun bindEmojiCreated() {
        // Receives the emoji's name, or its tag when the emoji has no name.
        interactor.getEmojiLabelCreated()
            .u0(a.a())
            .Q0(
                viewState::showNewEmojiMarkCreated,
                Timber::e
            )
            .h()
    }

    private fun bindFireLabelCreated() {
        // Fires once per label event with neither comment nor emoji tag.
        interactor.getFireLabelCreated()
            .u0(a.a())
            .Q0(
                {
                    viewState.showNewFireMarkCreated()
                },
                Timber::e
            )
            .h()
    }

    private fun bindButtonOverlay() {
        controlInteractor.getButtonOverlayShowing()
            .u0(a.a())
            .Q0(
                { viewState.showButtonOverlay(it) },
                Timber::e
            )
            .h()
    }

    private fun bindSendEnabled() {
        commentsInteractor.isSendButtonEnabled()
            .u0(a.a())
            .Q0(
                { viewState.setCommentSendButtonEnabled(it) },
                Timber::e
            )
            .h()
    }

    private fun bindCommentSent() {
        commentsInteractor.getCommentSended()
            .u0(a.a())
            .Q0(
                {
                    viewState.showSendCommentSuccess()
                },
                Timber::e
            )
            .h()
    }

    /**
     * Goes online, clears the comment, resets the emoji panel and closes the keyboard.
     */
    fun resetLabels() {
        interactor.resetScreen()
    }

    /**
     * Clears the comment text only; the keyboard is closed by refreshControls.
     */
    fun stopControls() {
        controlInteractor.clearComment()
    }

    /**
     * Only sets the comment text; sending happens in refreshComments.
     */
    fun sendComment(text: CharSequence) {
        commentsInteractor.setComment(text)
    }

    fun pushEmoji(emojiData: EmojiData) {
        // The login check runs on each push; an emoji is pushed only when it reports true.
        interactor.authIfNeedAndGetIsLoggedIn().P0 {
            if (it)
                buttonInteractor.emojiPushed(emojiData)
        }.h()
    }

    fun setEmojiSelected(emojiData: EmojiData, state: Boolean) {
        buttonInteractor.selectEmoji(emojiData, state)
    }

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
     * Reloads likes only if the interactor's ready flag is set.
     */
    fun refreshLikes() {
        interactor.start()
    }

    fun refreshComments() {
        commentsInteractor.submitComment()
    }


}
