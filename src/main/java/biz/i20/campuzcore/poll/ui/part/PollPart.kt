/*
 * Base for a poll card's answer area: each subclass builds its view and reports the selected
 * answers for the card and poll it was given.
 */
package biz.i20.campuzcore.poll.ui.part

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.poll.ui.PollCard

abstract class PollPart(
  val parent: PollCard,
  val poll: Poll
) {


  private val choices: List<Poll.Choice>

  init {
    choices = poll.choices
  }

  abstract fun getAnswers(): List<PollAnswer.Answer>

  abstract fun createView(
    ctx: Context,
    viewGroup: ViewGroup?
  ): View


}
