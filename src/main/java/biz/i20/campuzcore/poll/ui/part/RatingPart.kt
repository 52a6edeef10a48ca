/*
 * Shows the poll's displayed choices as a rating bar in which the Nth star stands for the Nth
 * choice. createView must run before anything else, because binding is lateinit; it sizes the bar
 * to the number of choices and shows a prompt. When the user moves the bar, the rating is mapped
 * to a choice, the title and bar are updated, the choice is stored and the card is notified.
 * getAnswers returns the stored choice or nothing.
 */
package biz.i20.campuzcore.poll.ui.part

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.databinding.PollStarsBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.poll.ui.PollCard
import biz.i20.campuzcore.util.ViewHelper
import kotlin.math.ceil
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class RatingPart(
  parent: PollCard,
  poll: Poll
) : PollPart(parent, poll) {

  private var selectedChoice: Poll.Choice? = null

  /**
   * indexOf gives -1 for null or an unknown choice, which yields 0 and an empty bar; the third
   * choice yields 3.0.
   */
  private fun ratingOf(choice: Poll.Choice?): Float {
    return (poll.displayedChoices.indexOf(choice) + 1).toFloat()
  }

  private fun setSelected(choice: Poll.Choice?) {

    this.selectedChoice = choice

    parent.onPollChanged()
  }

  lateinit var  binding: PollStarsBinding

  private fun onRatingChanged(
    bar: MaterialRatingBar,
    rating: Float
  ) {
    // Fractional ratings round up: 2.5 gives ceil 3, index 2, the third choice. A rating of 0
    // gives -1, which getOrNull turns into null and so clears the selection.
    val intRating = ceil(rating).toInt() - 1

    val choice = poll.displayedChoices.getOrNull(intRating)

    updateTitle(choice)
    setSelected(choice)
  }

  private fun updateTitle(choice: Poll.Choice?) {

    val question = choice?.label
        ?: parent.parent.getStringRes(StringRes.component_poll_choose_rating)
    val rating = ratingOf(choice)

    binding.title.setTextOrGone(question)
    // Writing back index + 1 snaps the bar to the whole star of the chosen choice.
    binding.mrb.rating = rating

  }

  override fun getAnswers(): List<PollAnswer.Answer> {
    return selectedChoice?.let {
      listOf(
        PollAnswer.Answer(it.id)
      )
    } ?: emptyList()
  }

  override fun createView(
    ctx: Context,
    viewGroup: ViewGroup?
  ): View {

    binding = DataBindingUtil.inflate(
      ctx.inflater,
      LayoutIds.partial_poll_stars,
      viewGroup,
      false
    )


    ViewHelper.fixRatingBarTouchOffset(binding.mrb)

    val count = poll.displayedChoices.size


    binding.mrb.apply {
      numStars = count
      max = count
    }



    // This runs before the listener is attached, so the initial prompt does not notify the card.
    updateTitle(null)


    binding.mrb.setOnRatingChangeListener {
      bar, rating ->  onRatingChanged(bar, rating)
    }

    return binding.root
  }


}
