/*
 * A vote presenter that lists only unvoted polls and enables voting only when every stored answer
 * is valid.
 */
package biz.i20.campuzcore.quiz.vote.presenter

import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.quiz.vote.VoteComponent

class UnvotedPollsPresenter(
	vs: VoteComponent,
	polls: List<Poll>
) : VotePresenter(vs, polls) {

	init {
		// Runs after the base constructor, while VoteComponent.createView is still inside its
		// apply block.
		vs.updatePolls(polls.filter { it.isNotVoted() })
	}

	override fun refreshState() {
		super.refreshState()

		val allAnswersValid = when {
			// Because all() is true on an empty collection, this case keeps the button disabled
			// until an answer is stored.
			answersByPoll.values.isEmpty() -> false
			else -> answersByPoll.values.all(::isAnswerValid)
		}

		vs.setVoteEnabled(allAnswersValid)
	}

	override fun submitAnswers(answers: List<PollAnswer>) {
		// don't call super

		submitVotes()
	}

	override fun storeAnswers(answers: List<PollAnswer>) {
		// Clearing first means the stored answers always match the latest card answers.
		answersByPoll.clear()
		super.storeAnswers(answers)
	}
}
