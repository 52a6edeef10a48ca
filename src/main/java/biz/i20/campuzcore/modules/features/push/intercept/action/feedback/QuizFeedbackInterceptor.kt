package biz.i20.campuzcore.modules.features.push.intercept.action.feedback

import biz.i20.campuzcore.action.ActionFactory
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode

/**
 * Quizzes the user is asked to pass: each one still pending is opened after the next intercepted
 * action, until the quiz is passed.
 */
class QuizFeedbackInterceptor {

    private val pending = LinkedHashMap<Int, EntityNode>()

    fun markPassed(quizId: Int) {
        pending.remove(quizId)
    }

    fun getQuizActions(): List<Action> = pending.values.map(ActionFactory::quizAction)

    companion object {
        private val shared = QuizFeedbackInterceptor()

        fun instance(): QuizFeedbackInterceptor = shared

        val instance: QuizFeedbackInterceptor
            @JvmName("instanceOf") get() = shared
    }
}
