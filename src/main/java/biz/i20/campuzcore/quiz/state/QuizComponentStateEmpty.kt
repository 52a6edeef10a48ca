/*
 * Supplies the view of the quiz state for a quiz without polls.
 */
package biz.i20.campuzcore.quiz.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ng.engine.component.vote.state.QuizState
import biz.i20.campuzcore.poll.QuizComponent

/**
 * The quiz state shown while the quiz has no polls.
 */
class QuizComponentStateEmpty(parent: QuizComponent) : QuizState(parent) {

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // Reuses the ended-state layout and only swaps its description text; attachToRoot is
        // false, so the caller adds the returned view to the group.
        val view = LayoutInflater.from(ctx).inflate(R.layout.component_quiz_state_ended, group, false)
        view.findViewById<TextView>(R.id.description).setText(R.string.quiz_component_state_empty)
        return view
    }
}
