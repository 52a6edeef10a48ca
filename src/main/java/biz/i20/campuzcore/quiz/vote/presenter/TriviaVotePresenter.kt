/*
 * Steps the user through a quiz's polls one at a time, keeping each confirmed answer in a store
 * created for the quiz or question id until a vote succeeds. Construction splits polls into
 * answered and pending by what the store holds, then loads the stored answers into answersByPoll.
 * Each submitAnswers call validates the answer, records it, and then either shows the next pending
 * poll or calls submitVotes with every collected answer. showPoll sets curStep and calls
 * refreshState, which enables the button and chooses the next or vote label.
 */
package biz.i20.campuzcore.quiz.vote.presenter

import app.subscription.addTo
import timber.log.Timber
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.quiz.vote.VoteComponent
import biz.i20.campuzcore.ng.engine.component.vote.exception.MaxChoicesExceedException
import biz.i20.campuzcore.network.response.PollsResponse
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class TriviaVotePresenter(
    quizOrQuestion: EntityNode,
    vs: VoteComponent,
    polls: List<Poll>
) :
    VotePresenter(vs, polls) {

    private val answerStore = PollPrefsFactory.create(quizOrQuestion.id)
    private var curStep: Poll? = null
    private var answeredPolls: MutableList<Poll>
    private var pendingPolls: MutableList<Poll>

    init {
        val partitions = polls
            .groupBy { isPollAnswered(it) }

        answeredPolls = partitions[true]?.toMutableList() ?: mutableListOf()
        pendingPolls = partitions[false]?.toMutableList() ?: mutableListOf()

        loadAnswers(answeredPolls)

        // curStep is null here, so this shows the first pending poll; with none pending the last
        // answered poll is shown so that its vote button submits the saved answers.
        (nextPoll(curStep) ?: answeredPolls.lastOrNull())
            ?.let {
                showPoll(it)
            }
    }

    /**
     * Only polls that passed isPollAnswered are restored; submitVotes later sends these entries
     * together with newly answered ones.
     */
    private fun loadAnswers( polls: List<Poll> ) {
        polls
            .forEach { poll ->
                val answer = PollAnswer(
                        pollId = poll.id ,
                        answers = answerStore
                            .loadAnswers(poll.id)
                            .toMutableList()
                )

                answersByPoll[poll] = answer
            }
    }
    /**
     * A poll counts as answered only when the store holds at least one answer for it, and each
     * stored answer either has non-blank text or is matched by one of the poll's choices. One
     * unmatched blank-text answer sends the poll back to pending.
     */
    private fun isPollAnswered(poll: Poll ): Boolean {
        val choices = poll.choices
        val answers = answerStore.loadAnswers(poll.id)

        if ( answers.isNullOrEmpty() ) return false

        return answers.all {
            val text = it.text

            if ( text.isNullOrBlank() ) {
                choices.firstOrNull { matches ->
                    matches.matches(it)
                } != null
            }
            else {
                true
            }
        }
    }

    /**
     * In onStepSuccess the current poll has already been removed from pendingPolls, so indexOf
     * returns -1 and getOrNull(0) gives the first remaining pending poll. With pending [A, B, C]
     * and curStep A, markAnswered leaves [B, C] and the result is B. A restored answered poll
     * takes the same -1 path.
     */
    private fun nextPoll( poll: Poll? ): Poll? {
        if ( poll == null ) {
            return pendingPolls.firstOrNull()
        }

        val currentIndex = pendingPolls.indexOf( poll )
        return pendingPolls
            .getOrNull(currentIndex + 1)
    }

    private fun showPoll(poll: Poll ) {
        this.curStep = poll

        vs.updatePolls(notVotedPolls = listOf(poll))
        refreshState()
    }

    override fun refreshState() {

        val isValid = isCurrentAnswerValid()
        vs.setVoteEnabled(isValid)

        // With pending [A, B] and curStep A the label is next_action. With curStep B, or with a
        // restored poll and nothing pending, nextPoll is null and the vote label is shown.
        val buttonTextRes = run {
            if ( nextPoll( curStep ) == null ) StringRes.quiz_component_state_vote_btn
            else                                  StringRes.next_action
        }

        val buttonText = vs.parent.getStringRes(buttonTextRes)
        vs.setButtonText(buttonText)
    }

    private fun isCurrentAnswerValid(): Boolean {
        val poll = curStep
            ?: return false
        val answer = answersByPoll[poll] ?: return false
        return isAnswerValid(answer)
    }
    override fun submitAnswers(answers: List<PollAnswer>) {
        val poll = curStep ?: return

        // Only the last answer is checked and recorded for the current poll; an empty list throws
        // NoSuchElementException. An untouched card of a restored poll sends its saved answer.
        answers
            .last()
            .let { answer -> answer.takeIf { it.answers.isNotEmpty() } ?: answersByPoll[poll] ?: answer }
            .let { answer ->
                Single.just(answer)
                    .doOnSuccess { checkValidityHard(answer)  }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe (
                        { onStepSuccess(
                            poll = poll,
                            answer = answer
                        ) },
                        { ex -> onStepError(ex) }
                    )
                    .addTo(this)
            }

    }

    override fun onVoteSuccess(voteResponse: PollsResponse) {
        super.onVoteSuccess(voteResponse)
        // This runs only when the response had no error entries, so a failed vote keeps the stored
        // progress.
        answerStore.clear()
    }

    private fun onStepSuccess(poll: Poll, answer: PollAnswer ) {
        markAnswered(poll, answer)
        // When no pending poll is left, all collected answers are sent instead of showing another
        // poll.
        val nextPoll = nextPoll( curStep ) ?: run {
            submitVotes()
            return
        }

        showPoll(nextPoll)
    }

    private fun markAnswered(poll: Poll, answer: PollAnswer ) {
        pendingPolls.remove(poll)
        answeredPolls.add(poll)
        // After a restart, isPollAnswered treats this poll as answered from this saved list.
        answerStore.saveAnswers(
            pollId = poll.id,
            answers = answer.answers.toMutableList(),
        )
    }

    private fun onStepError(e: Throwable ) {
        Timber.e(e)
        // Missed or corrupted answer errors from checkAnswerValidity fall to showThrowable here,
        // not to a specific message.
        when ( e ) {
            is MaxChoicesExceedException -> {
                AlertManager.showError(
                    buildMaxChoicesMessage(e)
                )
            }
            else -> {
                AlertManager.showThrowable(e)
            }
        }
    }
}
