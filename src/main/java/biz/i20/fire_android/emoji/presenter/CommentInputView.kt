package biz.i20.fire_android.emoji.presenter

import f.c.r

/**
 * CommentInputPresenter implements this together with both interactor contracts.
 */
interface CommentInputView {

  val keyboardCloseEvents: r<Unit>

  fun closeKeyboard()

  fun observeEmojiListVisible(): r<Boolean>

  fun clearComment()
}
