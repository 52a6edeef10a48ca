/*
 * Keyboard-close signals, emoji-list visibility and comment clearing offered to the input view.
 */
package biz.i20.fire_android.emoji.presenter

import io.reactivex.Observable

interface CommentInputView {

  val keyboardCloseEvents: Observable<Unit>

  fun closeKeyboard()

  fun observeEmojiListVisible(): Observable<Boolean>

  fun clearComment()
}
