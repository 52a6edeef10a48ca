/*
 * Keeps a quiz view up to date by polling the server and swapping its content for a state view.
 * startPolling fires a request at once and again on every interval. It drops repeated responses
 * and hands new ones to onPollDataObtained, which picks an empty, voting, ended or result state
 * and puts its view into the root view. The subscription is tracked under the "polls" tag: it is
 * started from onPause and refresh and disposed in onStop. prevResult and state are shared between
 * the duplicate filter and the content swap.
 */
package biz.i20.campuzcore.poll

import timber.log.Timber
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.network.response.PollsResponse
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.modules.features.push.intercept.action.feedback.QuizFeedbackInterceptor
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.quiz.state.QuizComponentStateEmpty
import biz.i20.campuzcore.ng.engine.component.vote.state.QuizEndedState
import biz.i20.campuzcore.ng.engine.component.vote.state.QuizResultState
import biz.i20.campuzcore.ng.engine.component.vote.state.QuizState
import biz.i20.campuzcore.quiz.vote.VoteComponent
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.wrapper.Quiz
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.subscription.Trackable.Defaults.addDisposable

class QuizComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {
    /**
     * Read for the display-results mode and the open flag in isResultsDisabled.
     */
    private val quiz = Quiz(obj.rootNode())
    /**
     * Last response that passed the filter; each new response is compared with it in shouldEmit.
     */
    private var prevResult: PollsResponse? = null
    /**
     * Current content state, set by setContent; while it is the empty state, shouldEmit lets
     * repeated responses through.
     */
    private var state: QuizState? = null

    private fun startPolling() {
        val pollRepeatTime = SettingsManager.instance().pollRepeatTime
        // startWith(-1L) makes the first request immediate rather than after pollRepeatTime
        // seconds. switchMapSingle drops a request still in flight when the next tick arrives.
        val disposable = Observable.interval(pollRepeatTime, TimeUnit.SECONDS, Schedulers.io())
            .startWith(-1L)
            .observeOn(AndroidSchedulers.mainThread())
            .switchMapSingle { pollDataRequest(pollRepeatTime, it) }
            .doOnNext { hideProgress(it) }
            .distinctUntilChanged().filter { shouldEmit(it) }
            .doOnNext { storeResult(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onPollDataObtained(it) }
            .doOnError { onGetDataError(it) }
            .subscribe(
                { },
                { }
            )
        // The tag ties this subscription to disposeTag("polls") in onStop.
        trackWithTag("polls", disposable)
    }

    private fun pollDataRequest(pollRepeatTime: Long, tick: Long): SingleSource<PollsResponse> {
        // A failed request is retried after pollRepeatTime seconds, again and again, so its error
        // does not end the interval stream.
        return pollDataRequest(componentObject.rootNode())
            .retryWhen { it.delay(pollRepeatTime, TimeUnit.SECONDS) }
    }

    private fun hideProgress(result: PollsResponse) {
        // Runs for every response, before duplicates are filtered out.
        setProgressVisible(false)
    }

    // Identical results are skipped, except while the empty state is shown, since it also appears after errors.
    private fun shouldEmit(it: PollsResponse): Boolean {
        return state is QuizComponentStateEmpty || prevResult != it
    }

    private fun storeResult(it: PollsResponse) {
        prevResult = it
    }

    private fun onGetDataError(e: Throwable) {
        // Replaces the content with the empty state, then logs the error.
        showEmptyState()
        Timber.e(e)
    }

    private fun onPollDataObtained(result: PollsResponse) {
        val entity = componentObject.rootNode()
        setProgressVisible(false)
        // Each raw poll is decoded with Gson into a Poll before the state is chosen.
        with(result.polls.map { ZalveroUtils.gson.fromJson(it, Poll::class.java) }) {
            // Checks run in order: an empty list gives the empty state, any poll not yet voted
            // gives VoteComponent, and otherwise the results mode picks between the ended and
            // result states.
            val isVotedBefore = none { it.isNotVoted() }
            // none() is also true for an empty list, which is why the isEmpty check comes first.
            val state = if (isEmpty()) QuizComponentStateEmpty(this@QuizComponent)
            else if (!isVotedBefore) {
                VoteComponent(entity, this, this@QuizComponent)
            } else {
                if (isResultsDisabled()) QuizEndedState(this@QuizComponent, resolveMessage(result))
                else QuizResultState(entity, this, this@QuizComponent)
            }
            setContent(state)
            // Marks the quiz id as passed for every response that gets this far, whatever state
            // was chosen.
            QuizFeedbackInterceptor.instance().markPassed(componentObject.rootNode().id)
        }
    }

    private fun resolveMessage(result: PollsResponse): String {
        // A message stored on the object wins; otherwise the text depends on whether any poll is
        // voted.
        var message = componentObject.getStringOrNull("message")
        if (message == null) {
            message = if (result.polls.map { ZalveroUtils.gson.fromJson(it, Poll::class.java) }.any { it.isVoted }) {
                getStringRes(R.string.component_quiz_your_vote_was_taken_into_account)
            } else {
                getStringRes(R.string.component_quiz_results_will_be_available_later)
            }
        }
        return message
    }

    protected fun isResultsDisabled(): Boolean {
        val displayResults = quiz.displayResults
        // Results are hidden for NEVER, or for AFTER_CLOSE while the quiz is open; any other mode
        // shows them.
        return displayResults == Quiz.DisplayResultsMode.NEVER ||
                (displayResults == Quiz.DisplayResultsMode.AFTER_CLOSE &&
                        quiz.isOpen)
    }

    private fun pollDataRequest(entity: EntityObject): Single<PollsResponse> {
        val objectType = entity.id
        val subtitle = entity.type
        val api = ZalveroApiManager.current()
        // objectType holds the entity id and subtitle its type. A "quiz" entity fetches polls by
        // type and id, and any other type fetches poll info by id alone.
        val rawNetworkResponse = if (subtitle == "quiz") {
            api.getPollsNew(subtitle, objectType)
        } else {
            api.getPollInfo(objectType)
        }

        return rawNetworkResponse.unwrapResponse()
    }

    fun refresh() {
        startPolling()
    }

    fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            ViewHelper.showContentProgressBar()
        } else {
            ViewHelper.hideContentProgressBar()
        }
    }

    private fun setContent(state: QuizState) {
        this.state = state
        // If the root view is not a ViewGroup, the state view is still created but never attached.
        val parent = rootView as? ViewGroup
        parent?.removeAllViews()
        val content = state.createView(activity, parent)
        parent?.addView(content)
    }

    fun showEmptyState() {
        setContent(QuizComponentStateEmpty(this))
    }

    override fun onPause() {
        super.onPause()
        startPolling()
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(ctx).inflate(R.layout.component_quiz, parent, false)
    }

    override fun onStop() {
        super.onStop()
        // Disposes the subscription tracked by startPolling.
        disposeTag("polls")
    }
}
