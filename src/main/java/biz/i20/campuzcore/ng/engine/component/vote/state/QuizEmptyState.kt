/*
 * Quiz state for when there is nothing to show; it inflates a data-bound layout whose handler can
 * ask the owning quiz component to refresh.
 */
package biz.i20.campuzcore.ng.engine.component.vote.state

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentQuizStateEmptyBinding
import biz.i20.campuzcore.poll.QuizComponent
import biz.i20.campuzcore.paging.inflater

class QuizEmptyState(parent: QuizComponent) : QuizState(parent) {

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ComponentQuizStateEmptyBinding>(
                ctx.inflater, R.layout.component_quiz_state_empty,
                group, false)
        // Makes this state the layout's handler, so its bindings can reach retry().
        binding.handler = this
        return binding.root
    }

    fun retry() = getParent().refresh()
}
