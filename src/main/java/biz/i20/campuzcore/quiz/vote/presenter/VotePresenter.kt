/*
 * Base presenter that collects one answer per poll and sends them together. Subclasses fill
 * answersByPoll and implement submitAnswers. submitVotes checks every collected answer, posts
 * them, and passes the result either to the success path or to error alerts. Validation comes in
 * three strengths: checkAnswerValidity throws, isAnswerValid returns a boolean, and
 * checkValidityHard also enforces the poll's maxChoices. The Factory picks the presenter type from
 * the entity.
 */
package biz.i20.campuzcore.quiz.vote.presenter

import timber.log.Timber
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.network.response.PollsResponse
import biz.i20.campuzcore.ng.engine.component.vote.exception.MaxChoicesExceedException
import biz.i20.campuzcore.ng.engine.component.vote.exception.SomeVoteIsCorruptedException
import biz.i20.campuzcore.ng.engine.component.vote.exception.SomeVoteMissedException
import biz.i20.campuzcore.navigation2.ScreenNavigator
import biz.i20.campuzcore.quiz.vote.VoteComponent
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode
import app.subscription.Trackable
import app.subscription.addTo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.UnknownHostException

/**
 * Trackable is delegated to vs.parent, so subscriptions attached with addTo(this) are tracked by
 * the parent.
 */
abstract class VotePresenter ( vs: VoteComponent, protected val polls: List<Poll> ):
    Trackable by vs.parent
{

    protected val vs: VoteComponent = vs
    // Holds at most one answer per Poll, and later writes replace earlier ones. submitVotes sends
    // its values in iteration order.
    protected val answersByPoll: MutableMap<Poll, PollAnswer> = mutableMapOf()

    protected fun checkAnswerValidity(answer: PollAnswer ) {
        if ( answer.answers.isEmpty() ) throw SomeVoteMissedException()
        if ( answer.answers.any { !it.isValid } ) throw SomeVoteIsCorruptedException()
    }

    // Converts only the two validation exceptions into false.
    protected fun isAnswerValid(answer: PollAnswer ): Boolean {
        return try {
            checkAnswerValidity(answer)
            true
        }
        catch ( e: SomeVoteMissedException ) { false }
        catch ( e: SomeVoteIsCorruptedException ) { false }
    }

    // If answer.pollId matches no poll, the !! throws NullPointerException. A null maxChoices
    // means no limit. With maxChoices 2 and three answers it throws
    // MaxChoicesExceedException(name, 3, 2).
    protected fun checkValidityHard( answer: PollAnswer ) {
        checkAnswerValidity(answer)

        val poll = polls.firstOrNull { it.id == answer.pollId }!!

        val answersCount = answer.answers.size
        val poll_limit = poll.maxChoices ?: return

        if ( poll_limit < answersCount ) {
            throw MaxChoicesExceedException(poll.name, answersCount, poll_limit)
        }
    }

    protected open fun onVoteSuccess(voteResponse: PollsResponse ) {
        vs.parent.bubbleEvent(
            EventFactory.pollVoted()
        )
        vs.parent.refresh()

        AlertManager.showSuccessRes(StringRes.your_voice_is_allowed)
    }

    // Answers whose pollId matches none of the polls are dropped silently.
    open fun storeAnswers(answers: List<PollAnswer>) {

        answers.forEach { answer ->
            val poll = polls.firstOrNull { it.id == answer.pollId }

            if ( poll != null ) {
                answersByPoll[poll] = answer
            }
        }
    }

    protected fun buildMaxChoicesMessage( e: MaxChoicesExceedException ): String {
        return vs.parent.getCurrentActivity().getString(StringRes.max_choices_exceed_exception,
            e.maxChoices.toString(),
            e.pollName
        )
    }

    open fun refreshState() {

    }
    private fun onVoteError(e: Throwable ) {
        Timber.e(e)
        when ( e ) {
            is NetworkException -> {
                // With no response, the parent shows its empty state, and the alert says
                // no_connection only for UnknownHostException.
                val stringRes = when ( val response = e.response ) {
                    null -> {
                        vs.parent.showEmptyState()
                        if ( e.throwable is UnknownHostException ) StringRes.no_connection
                        else StringRes.server_error
                    }
                    else -> {
                        // Assumes that a response carried by a NetworkException always has an
                        // error.
                        val statusCode = response.error!!.code

                        // error codes 1 and 2 mean the voting is closed
                        val shouldTerminate = statusCode == 1 || statusCode == 2

                        if ( shouldTerminate ) {
                            vs.parent.showEmptyState()
                        }

                        if ( shouldTerminate ) StringRes.voting_closed
                        else StringRes.server_error
                    }
                }

                AlertManager.showInfoRes(stringRes)
            }
            is SomeVoteMissedException -> {
                AlertManager.showWarningRes (
                    StringRes.component_vote_you_must_vote_for_all_polls
                )
            }
            is SomeVoteIsCorruptedException -> {
                AlertManager.showWarningRes ( StringRes.component_vote_you_must_vote_for_all_polls )
            }
            is MaxChoicesExceedException -> {
                AlertManager.showError(
                    buildMaxChoicesMessage(
                        e
                    )
                )
            }
            else -> { AlertManager.showThrowable(e) }
        }
    }
    // The answers are snapshotted before the request. If any answer fails checkValidityHard, the
    // request is never made and the failure goes to onVoteError. Progress is shown first and
    // hidden in doFinally after either outcome.
    protected fun submitVotes() {
        val votes = answersByPoll.values.toList()

        vs.parent.setProgressVisible(true)

        Single.just(votes)
            .doOnSuccess {  answers ->
                answers.forEach { answer ->
                    checkValidityHard(answer)
                }
            }
            .flatMap {
                ZalveroApiManager.current()
                    .sendPollVotes(votes)
                    .throwErrorsIfExists()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                vs.parent.setProgressVisible(false)
            }
            .subscribe (
                { onVoteRequestSuccess(it) } ,
                { onVoteError(it)    }
            )
            .addTo(this)
    }


    private fun handleErrorInfo(errorInfo: PollsResponse.PollError ) {
        // A poll id not found locally, or any code other than the choice-limit one, shows only
        // unknown_error.
        val poll = polls.firstOrNull { it.id == errorInfo.id } ?: run {
            AlertManager.showErrorRes(StringRes.unknown_error)
            return
        }

        when ( errorInfo.code ) {
            // the poll's choice limit was exceeded
            40302 -> {
                // The answer count is passed as 0, but the message uses only the limit and the
                // poll name, with the limit defaulting to 0.
                onVoteError(MaxChoicesExceedException(
                    poll.name,  0, poll.maxChoices ?: 0
                ))
            }
            else -> {
                AlertManager.showErrorRes(StringRes.unknown_error)
            }
        }
    }

    // When a modal is showing for the parent's cache3, back is pressed first. Only the first error
    // entry is handled, and any others are ignored.
    private fun onVoteRequestSuccess(response: PollsResponse) {
        if ( ScreenNavigator.shared.isModalShowing(vs.parent.cache3) ) {
            vs.parent.onBackPressed()
        }

        val errorInfo = response.errors.firstOrNull()
        if ( errorInfo == null ) {
            onVoteSuccess(response)
        }
        else {
            handleErrorInfo(errorInfo)
        }
    }
    companion object Factory {

        fun create(parent: VoteComponent, polls: List<Poll>, entity: EntityNode ): VotePresenter {

            // Both conditions must hold for the trivia presenter; every other entity gets
            // UnvotedPollsPresenter.
            return if ( entity.isType( "quiz" ) && entity.getString( "quiz_viewmode" ) == "trivia" ) {

                TriviaVotePresenter(
                    quizOrQuestion = entity,
                    vs = parent,
                    polls = polls
                )
            }
            else {
                UnvotedPollsPresenter(
                    vs = parent,
                    polls = polls
                )
            }
        }

    }

    abstract fun submitAnswers(answers: List<PollAnswer>)
}
