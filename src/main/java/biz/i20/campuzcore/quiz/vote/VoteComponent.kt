/*
 * Shows the not-yet-answered polls of a quiz or question as cards and forwards the user's answers
 * to a VotePresenter. createView must run first: it sets the binding, then creates the presenter,
 * which may call updatePolls. Each card change triggers recomputeAnswers, which stores the answers
 * and refreshes the presenter, and the presenter toggles the button through setVoteEnabled. A vote
 * click passes the current answers to submitAnswers.
 */
package biz.i20.campuzcore.quiz.vote

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentQuizStateVoteBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.poll.QuizComponent
import biz.i20.campuzcore.ng.engine.component.vote.state.QuizState
import biz.i20.campuzcore.ng.engine.component.vote.state.header.QuizHeaderPresenter
import biz.i20.campuzcore.quiz.vote.presenter.VotePresenter
import biz.i20.campuzcore.poll.ui.PollCard
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.data.database.entity.EntityNode

class VoteComponent(
	private val quizOrQuestion: EntityNode,
	private val polls: List<Poll>,
	parent: QuizComponent
) : QuizState(parent) {
	lateinit var presenter: VotePresenter
	private lateinit var binding: ComponentQuizStateVoteBinding
	private val pollItems = mutableListOf<PollCard>()
	private val header = QuizHeaderPresenter(parent, quizOrQuestion)

	override fun createView(ctx: Context, group: ViewGroup?): View {
		return DataBindingUtil.inflate<ComponentQuizStateVoteBinding>(
			ctx.inflater, R.layout.component_quiz_state_vote, group, false
		).also { binding = it }.apply {
			ColorHelper.applyTheme(btnVote)
			component = this@VoteComponent
			// The binding is already assigned by the also block, so a presenter that calls
			// updatePolls while being created can reach pollsContainer.
			presenter = VotePresenter.create(this@VoteComponent, polls, quizOrQuestion)
			// The left side is this component's header presenter; the argument is the binding's
			// header view.
			this@VoteComponent.header.bind(header)
			btnVote.setOnClickListener(::onVoteClick)
		}.root
	}

	private fun onVoteClick(view: View) {
		presenter.submitAnswers(getAnswers())
	}

	fun getAnswers(): List<PollAnswer> {
		// Gives one answer per card, in card order, and an empty list when there are no cards.
		return pollItems.map { pollCard -> pollCard.getAnswers() }
	}

	fun updatePolls(notVotedPolls: List<Poll>) {
		// The cards and the container's views are both replaced, so stale cards never feed
		// getAnswers.
		pollItems.clear()
		for (poll in notVotedPolls) {
			pollItems += PollCard(parent, poll) { recomputeAnswers() }
		}
		binding.pollsContainer.run {
			removeAllViews()
			pollItems.forEach { addView(it.createView(this@VoteComponent.parent.activity, this)) }
		}
	}

	fun recomputeAnswers() {
		presenter.storeAnswers(getAnswers())
		presenter.refreshState()
	}

	fun setVoteEnabled(enabled: Boolean) {
		binding.btnVote.isEnabled = enabled
	}

	fun setButtonText(buttonText: String) {
		binding.btnVote.text = buttonText
	}
}
