/*
 * Shows the poll's displayed choices as a vertical list of choice parts with dividers between
 * them, and collects their answers. The parts are built once at construction and reused by
 * createView. A star-flagged choice gets a star part; otherwise IMAGE and TEXT_WITH_IMAGE polls
 * get image parts and all others get text parts. Choice parts report clicks through selectChoice.
 * In single-select mode, selecting one choice deselects every part holding a different choice, and
 * in both modes the card's onPollChanged callback then fires.
 */
package biz.i20.campuzcore.poll.ui.part

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.poll.ui.PollCard
import biz.i20.campuzcore.poll.ui.part.choice.ChoicePart
import biz.i20.campuzcore.poll.ui.part.choice.ImageChoicePart
import biz.i20.campuzcore.poll.ui.part.choice.StarChoicePart
import biz.i20.campuzcore.poll.ui.part.choice.TextChoicePart

class ChoiceListPart(
  parent: PollCard,
  poll: Poll
) : PollPart(parent, poll) {


  private val multiSelect: Boolean
  private val choiceParts: List<ChoicePart>

  init {

    multiSelect = poll.multiSelect

    // Uses displayedChoices rather than choices, so answers only come from shown choices.
    choiceParts = poll
        .displayedChoices
        .map {
          createChoicePart(it)
        }

  }

  private fun createChoicePart(
    choice: Poll.Choice
  ): ChoicePart {

    val pollType = poll.choiceType

    return when {

      // The star check comes first, so a star-flagged choice in an IMAGE poll still becomes a
      // StarChoicePart.
      choice.isStar -> {
        StarChoicePart(this, choice, poll)
      }

      pollType in listOf(
      Poll.ChoiceType.IMAGE,
      Poll.ChoiceType.TEXT_WITH_IMAGE
    )
      -> {
        ImageChoicePart(this, choice, poll)
      }

      else -> {
        TextChoicePart(this, choice, poll)
      }

    }

  }

  private fun notifyChanged() {
    parent.onPollChanged()
  }

  private fun updateSelection(choicePart: ChoicePart, selected: Boolean) {

    // Parts are compared by their choice, not by identity. A deselection only notifies and leaves
    // the other parts alone.
    if (selected) {
      choiceParts
          .filter { it.choice != choicePart.choice }
          .forEach { it.setSelected(false) }
    }

    notifyChanged()
  }

  override fun getAnswers(): List<PollAnswer.Answer> {
    // Parts without an answer are skipped, so the list keeps display order and may be empty.
    return choiceParts.mapNotNull { it.answer }
  }

  override fun createView(ctx: Context, viewGroup: ViewGroup?): View {

    val listContainer = LinearLayout(ctx).apply {

      orientation = LinearLayout.VERTICAL

      dividerDrawable = ContextCompat.getDrawable(ctx, DrawableRes.poll_choice_divider)
      showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

      layoutParams = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      )

    }

    choiceParts.forEach {

      listContainer.addView(it.createView(ctx, listContainer))

    }

    return listContainer
  }

  fun selectChoice(choicePart: ChoicePart, selected: Boolean) {
    // In multi-select mode each part keeps its own state, and only the change is reported.
    if(multiSelect) {
      notifyChanged()
    } else {
      updateSelection(choicePart, selected)
    }
  }


}
