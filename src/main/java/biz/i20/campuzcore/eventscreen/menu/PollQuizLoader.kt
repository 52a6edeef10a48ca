/*
 * Fetches the polls and quizzes attached to an entity and opens the matching screen. With none it
 * shows a warning, with exactly one it opens that poll or quiz directly, and with more it opens
 * the entity's section listing. loadPollsAndQuizzes starts the request and returns its Disposable,
 * which the caller can dispose to cancel it. The response is handled by handlePollsAndQuizzes on
 * the Android main thread. The caller's onFinally runs once the request succeeds, fails or is
 * disposed.
 */
package biz.i20.campuzcore.eventscreen.menu

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.feature.attach.menu.response.QuizzesAndPollsResponse
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

object PollQuizLoader {

    /**
     * The case is chosen from the combined count of polls and quizzes, so two polls, or one poll
     * and one quiz, both lead to the section listing.
     */
    private fun handlePollsAndQuizzes(component: BaseComponent, entity: EntityNode, res: QuizzesAndPollsResponse) {
        val count = res.polls.size + res.quizzes.size
        when (count) {
            0 -> {
                AlertManager.instance.showWarningRes(StringRes.error_no_polls)
            }
            1 -> {
                val parser = EntityParser.current()

                // A count of one means exactly one of the two lists holds a single element. For
                // example, polls=[p] and quizzes=[] makes isPoll true, so p is parsed as "poll".
                // If polls is empty, quizzes[0] is parsed as "quiz".
                val isPoll = res.polls.isNotEmpty()
                val rawQuiz = parser.parseEntityOutside(
                        if (isPoll) {
                            "poll"
                        } else {
                            "quiz"
                        }, (if (isPoll) {
                            res.polls
                        } else {
                            res.quizzes
                        })[0])

                val quiz = EntityNode(rawQuiz)

                val action = ActionFactory.quizAction(quiz)
                action.showInComponent(component)
            }
            else -> {
                // When there are several polls or quizzes, this opens the section for the entity's
                // own id and type instead of any single item.
                val action = ActionFactory.sectionTypeAction(
                        entity.id,
                        entity.type)
                action.showInComponent(component)
            }
        }
    }

    /**
     * onFinally is the caller's callback and is attached to the request chain ahead of the result
     * and error handlers.
     */
    fun loadPollsAndQuizzes(component: BaseComponent, entity: EntityNode, onFinally: () -> Unit) : Disposable {
        // observeOn moves the result and error handlers below onto the main thread, where they
        // show alerts and open actions in the component.
        val pollsSingle = ZalveroApiManager.current()
                .getPollsAndQuizzesForEntity(
                        entity.type,
                        entity.id
                )
                .unwrapResponse()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally() }

        // Any request or unwrap failure reaches the error handler and is reported through
        // AlertManager, so nothing is opened in the component.
        return pollsSingle.subscribe(
                { res -> handlePollsAndQuizzes(component, entity, res) }
        ) { err ->
            AlertManager.instance.reportError(err)
        }
    }
}
