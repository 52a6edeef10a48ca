package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.api.endpoints.PagedApi
import biz.i20.fire_android.api.endpoints.UserRepository
import biz.i20.fire_android.o.time.TimeSource
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.model.Reaction
import biz.i20.fire_android.event.EventInfo
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiButtonAction
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiListState
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiStateParam
import f.c.n0.b_2
import f.c.r
import java.util.concurrent.TimeUnit

/**
 * Delegates emoji calls to EmojiButtonPresenter and comment calls to CommentInteractor; both
 * receive the same broadcast provider.
 */
class CommentInputPresenter(labelService: UserRepository,
    timeProvider: TimeSource,
    emojiService: PagedApi,
    currentBroadcastProvider: BroadcastProvider) : CommentInputView, EmojiInteractorContract, CommentInteractorContract {

  private val buttonInteractor = EmojiButtonPresenter(labelService,
      timeProvider,
      emojiService,
      currentBroadcastProvider)
  private val commentInteractor = CommentInteractor(timeProvider,
      labelService,
      currentBroadcastProvider)
  private val keyboardCloseSubject = b_2.r1<Unit>()

  override val keyboardCloseEvents: r<Unit>
    get() = keyboardCloseSubject.h0()

  override fun getEmojiButtonEvents(): r<EventInfo> {
    return buttonInteractor.getEmojiButtonEvents()
  }

  /**
   * Also requests a keyboard close, unlike the delegated reset alone.
   */
  override fun reset() {
    buttonInteractor.reset()
    keyboardCloseSubject.d(Unit)
  }

  val newLabelEvents: r<Unit>
    get() = commentInteractor.newLabelEvents

  override fun closeKeyboard() {
    keyboardCloseSubject.d(Unit)
  }

  override fun observeEmojiListVisible(): r<Boolean> {
    return buttonInteractor.getEmojiListState()
        .o0 { it == EmojiListState.SHOWING || it == EmojiListState.MARKED }
        .E()
  }

  override fun hasComment(): r<Boolean> {
    return commentInteractor.hasComment()
  }

  override fun getEmojiListState(): r<EmojiListState> {
    return buttonInteractor.getEmojiListState()
  }

  override fun selectEmoji(emojiData: EmojiData, isSelected: Boolean) {
    buttonInteractor.selectEmoji(emojiData, isSelected)
  }

  /**
   * Comes from the button presenter, while newLabelEvents comes from the comment interactor.
   */
  fun getLabelEvents(): r<Reaction> {
    return buttonInteractor.newLabelRequests
  }

  override fun setComment(comment: CharSequence) {
    commentInteractor.setComment(comment)
  }

  override fun getEmojiStateParams(): r<EmojiStateParam> {
    return buttonInteractor.getEmojiStateParams()
  }

  override fun getCommentSentEvents(): r<Unit> {
    // The wait given here is EMOJI_ANIMATION_TIME / 1.5 = 266 ms, and the lambda then pushes a
    // keyboard-close request into keyboardCloseEvents.
    return commentInteractor.getCommentSentEvents()
        .A(
            (CommentInteractorContract.EMOJI_ANIMATION_TIME / 1.5).toLong(),
            TimeUnit.MILLISECONDS)
        .K { keyboardCloseSubject.d(Unit) }
  }

  override fun hideEmojiList() {
    buttonInteractor.hideEmojiList()
    // Hiding the emoji list also requests a keyboard close.
    keyboardCloseSubject.d(Unit)
  }

  override fun getEmojiButtonActions(): r<EmojiButtonAction> {
    return buttonInteractor.getEmojiButtonActions()
  }

  override fun getEmojiList2(): r<List<EmojiData>> {
    return buttonInteractor.getEmojiList2()
  }

  override fun onEmojiSelected(emojiData: EmojiData) {
    buttonInteractor.onEmojiSelected(emojiData)
  }

  /**
   * Calls onButtonReleased on the button presenter; it does not call setComment, so the comment
   * text stays as it is.
   */
  override fun clearComment() {
    buttonInteractor.onButtonReleased()
  }

  override fun submitComment() {
    commentInteractor.submitComment()
  }

  fun resetEmojiPanel() {
    // Same call as clearComment.
    buttonInteractor.onButtonReleased()
  }
}
