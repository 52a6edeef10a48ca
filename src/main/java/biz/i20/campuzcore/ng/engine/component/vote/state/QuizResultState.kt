/*
 * Quiz state that shows poll results. It inflates a data-bound layout and appends one result view
 * per poll, in list order, to the polls container. It then hands the header binding to a presenter
 * built from the quiz entity.
 */
package biz.i20.campuzcore.ng.engine.component.vote.state

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentQuizStateResultBinding
import biz.i20.campuzcore.poll.PollResultView
import biz.i20.campuzcore.poll.QuizComponent
import biz.i20.campuzcore.ng.engine.component.vote.state.header.QuizHeaderPresenter
import biz.i20.campuzcore.poll.result.PollResult as PollResultVm
import biz.i20.campuzcore.attach.menu.Poll as PollInfo
import biz.i20.campuzcore.paging.inflater
import biz.i20.data.database.entity.EntityNode

class QuizResultState(private val quiz: EntityNode,
                      private val polls: List<PollInfo>, parent: QuizComponent) : QuizState(parent) {

    /**
     * Created together with the state, so each createView call reuses this one presenter.
     */
    private val header = QuizHeaderPresenter(parent, quiz)

    private lateinit var binding: ComponentQuizStateResultBinding

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(ctx.inflater, R.layout.component_quiz_state_result,
                group, false)

        // Each poll becomes a result view model and then a PollResultView; its view is created
        // against the container before being added. An empty list leaves the container empty.
        polls.asSequence()
                .map { PollResultVm.create(it) }
                .map { PollResultView(getParent(), it) }
                .map { result -> result.createView(ctx, binding.pollsContainer) }
                .forEach { binding.pollsContainer.addView(it) }
        header.bind(binding.header)

        return binding.root
    }
}
