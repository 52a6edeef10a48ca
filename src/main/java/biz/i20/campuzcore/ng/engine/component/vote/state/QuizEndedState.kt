/*
 * Quiz state that inflates the ended layout and fills its description text with the message passed
 * in at construction.
 */
package biz.i20.campuzcore.ng.engine.component.vote.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.poll.QuizComponent

class QuizEndedState(parent: QuizComponent, private val message: String) : QuizState(parent) {

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.component_quiz_state_ended, group, false)
        // This layout is inflated without data binding, so the text view is found by id.
        view.findViewById<TextView>(R.id.description).text = message
        return view
    }
}
