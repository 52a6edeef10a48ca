/*
 * Presents the comment-and-emoji input as one object by forwarding each view and contract call to
 * an emoji button presenter or a comment interactor, both built from the same dependencies. Its
 * own state is a subject of keyboard-close signals. That subject fires on reset, when the emoji
 * list is hidden and on explicit close requests. It also fires shortly after each sent comment,
 * for whoever subscribes to the sent events.
 */
package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.api.endpoints.PagedApi
import biz.i20.fire_android.api.endpoints.UserRepository
import biz.i20.fire_android.time.TimeSource
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.model.Reaction
import biz.i20.fire_android.event.EventInfo
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiButtonAction
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiListState
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract.EmojiStateParam
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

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
  /**
   * PublishSubject keeps no value, so a close signal fired before anyone subscribes to
   * keyboardCloseEvents is lost.
   */
  private val keyboardCloseSubject = PublishSubject.create<Unit>()

  /**
   * hide() hands out the subject as a plain Observable, so callers cannot push signals into it.
   */
  override val keyboardCloseEvents: Observable<Unit>
    get() = keyboardCloseSubject.hide()

  override fun getEmojiButtonEvents(): Observable<EventInfo> {
    return buttonInteractor.getEmojiButtonEvents()
  }

  override fun reset() {
    buttonInteractor.reset()
    keyboardCloseSubject.onNext(Unit)
  }

  val newLabelEvents: Observable<Unit>
    get() = commentInteractor.newLabelEvents

  override fun closeKeyboard() {
    keyboardCloseSubject.onNext(Unit)
  }

  /**
   * SHOWING and MARKED both count as visible and HIDDEN does not; distinctUntilChanged drops
   * repeats, so a move from SHOWING to MARKED emits nothing.
   */
  override fun observeEmojiListVisible(): Observable<Boolean> {
    return buttonInteractor.getEmojiListState()
        .map { it == EmojiListState.SHOWING || it == EmojiListState.MARKED }
        .distinctUntilChanged()
  }

  override fun hasComment(): Observable<Boolean> {
    return commentInteractor.hasComment()
  }

  override fun getEmojiListState(): Observable<EmojiListState> {
    return buttonInteractor.getEmojiListState()
  }

  override fun selectEmoji(emojiData: EmojiData, isSelected: Boolean) {
    buttonInteractor.selectEmoji(emojiData, isSelected)
  }

  fun getLabelEvents(): Observable<Reaction> {
    return buttonInteractor.getNewLabelRequests()
  }

  override fun setComment(comment: CharSequence) {
    commentInteractor.setComment(comment)
  }

  override fun getEmojiStateParams(): Observable<EmojiStateParam> {
    return buttonInteractor.getEmojiStateParams()
  }

  /**
   * Each sent event is held back for EMOJI_ANIMATION_TIME / 1.5, that is 400 / 1.5 = 266.67,
   * truncated to 266 ms, and then triggers a keyboard close. RxJava's delay runs on the
   * computation scheduler by default, and each subscriber adds its own close signal per sent
   * event.
   */
  override fun getCommentSentEvents(): Observable<Unit> {
    return commentInteractor.getCommentSentEvents()
        .delay(
            (CommentInteractorContract.EMOJI_ANIMATION_TIME / 1.5).toLong(),
            TimeUnit.MILLISECONDS)
        .doOnNext { keyboardCloseSubject.onNext(Unit) }
  }

  /**
   * Hides the list through the button presenter and then asks the keyboard to close, the same two
   * steps as reset.
   */
  override fun hideEmojiList() {
    buttonInteractor.hideEmojiList()
    keyboardCloseSubject.onNext(Unit)
  }

  override fun getEmojiButtonActions(): Observable<EmojiButtonAction> {
    return buttonInteractor.getEmojiButtonActions()
  }

  override fun getEmojiList(): Observable<List<EmojiData>> {
    return buttonInteractor.getEmojiList()
  }

  override fun onEmojiSelected(emojiData: EmojiData) {
    buttonInteractor.onEmojiSelected(emojiData)
  }

  /**
   * Calls onButtonReleased on the button presenter and empties the comment text through
   * setComment.
   */
  override fun clearComment() {
    buttonInteractor.onButtonReleased()
    commentInteractor.setComment("")
  }

  override fun submitComment() {
    commentInteractor.submitComment()
  }

  fun resetEmojiPanel() {
    // The button call of clearComment, without emptying the comment.
    buttonInteractor.onButtonReleased()
  }
}
