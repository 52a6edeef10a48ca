/*
 * Contract for setting, checking and submitting a comment, with shared limits of 320 characters
 * and a 400 ms emoji animation time.
 */
package biz.i20.fire_android.emoji.presenter

import io.reactivex.Observable

interface CommentInteractorContract {

  fun hasComment(): Observable<Boolean>

  fun setComment(comment: CharSequence)

  fun getCommentSentEvents(): Observable<Unit>

  fun submitComment()

  companion object {

    val MAX_COMMENT_LENGTH: Int = 320
    val EMOJI_ANIMATION_TIME: Long = 400

  }

}
