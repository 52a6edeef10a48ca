/*
 * Builds and binds the view for one poll: createView inflates the container layout, sets itself as
 * the layout's card variable and then runs bindPoll, which fills the title, description, answer
 * area and extra sections. The answer area is a PollPart chosen by the poll's choice type, and
 * rating types also center the title. getAnswers wraps the part's answers with the poll id. It
 * needs createView to have run and the poll to have choices, because binding and pollPart are
 * lateinit and throw if read before being set.
 */
package biz.i20.campuzcore.poll.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setHtmlOrHide
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.databinding.PollContainerBinding
import biz.i20.campuzcore.partials.ExtraSection
import biz.i20.campuzcore.poll.QuizComponent
import biz.i20.campuzcore.poll.ui.part.ChoiceListPart
import biz.i20.campuzcore.poll.ui.part.PollPart
import biz.i20.campuzcore.poll.ui.part.RatingPart

class PollCard(
  val parent: QuizComponent,
  private val poll: Poll,
  val onPollChanged: () -> Unit
) {


  private lateinit var pollPart: PollPart
  private lateinit var binding: PollContainerBinding

  fun getAnswers(): PollAnswer {
    return PollAnswer(poll.id, pollPart.getAnswers())
  }

  private fun addPollPart(poll: Poll) {

    // The container's child count serves as the "part exists" flag, so a later bindPoll with
    // another poll keeps the first part and its answers.
    val container = binding.componentVoteItemsContainer

    // The part is only added once
    if (!hasPollPart()) {
      container.removeAllViews()
    } else {
      return
    }

    // STARS and SLIDER both show the rating bar; every other type, including unknown ones, shows
    // the choice list.
    pollPart = when (poll.choiceType) {
      Poll.ChoiceType.STARS,
      Poll.ChoiceType.SLIDER -> {
        binding.componentVoteTitle.gravity = Gravity.CENTER_HORIZONTAL
        RatingPart(this, poll)
      }
      else -> ChoiceListPart(this, poll)

    }

    // The part's view is built with the quiz component's activity rather than the context passed
    // to createView.
    container.addView(pollPart.createView(parent.activity, container))

  }

  private fun hasPollPart(): Boolean {
    return binding.componentVoteItemsContainer.childCount != 0
  }

  fun createView(
    context: Context,
    parent: ViewGroup?
  ): View {
    binding = DataBindingUtil.inflate(
      LayoutInflater.from(context),
      LayoutIds.partial_poll_container,
      parent,
      false
    )

    binding.card = this

    bindPoll(poll)

    return binding.root
  }

  fun bindPoll(poll: Poll) {

    binding.componentVoteTitle.setTextOrGone(poll.title)
    binding.description.setHtmlOrHide(poll.description)

    // Without choices no part is created, so pollPart stays unset.
    if (poll.choices.isNotEmpty()) {
      addPollPart(poll)
    }

    // Extra Sections
    ExtraSection(parent).reload(
        binding.documents
    )
  }


}
