package biz.i20.fire_android.emoji.presenter

import f.c.r

interface CommentInteractorContract {

  fun hasComment(): r<Boolean>

  fun setComment(comment: CharSequence)

  fun getCommentSentEvents(): r<Unit>

  fun submitComment()

  companion object {

    // setComment keeps only the first 320 characters, so a 400-character paste is cut to 320.
    val MAX_COMMENT_LENGTH: Int = 320
    // CommentInputPresenter divides this by 1.5: 400 / 1.5 = 266.67, truncated to 266 ms.
    val EMOJI_ANIMATION_TIME: Long = 400

  }

}
