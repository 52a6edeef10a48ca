/*
 * Builds the poll results view. createView inflates the container, then renderResults adds one row
 * per entry of vm.results in order: a stars summary, an image result loaded through Glide, or a
 * text result. The extra documents section comes next, and title and description are set last.
 * renderResults reads binding, so it can only run after createView has assigned it.
 */
package biz.i20.campuzcore.poll

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setHtmlOrHide
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.PartialPollContainerBinding
import biz.i20.campuzcore.databinding.PartialPollResultImageBinding
import biz.i20.campuzcore.databinding.PartialPollResultStarsBinding
import biz.i20.campuzcore.databinding.PartialPollResultTextBinding
import biz.i20.campuzcore.paging.inflaterOf
import biz.i20.campuzcore.poll.result.PollResult
import biz.i20.campuzcore.partials.ExtraSection
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.loadStandardImage
import com.bumptech.glide.Glide

class PollResultView(val parent: QuizComponent, private val vm: PollResult) {

    /**
     * Assigned only in createView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PartialPollContainerBinding

    private fun renderResults() {
        val container = binding.componentVoteItemsContainer
        // Cleared first so that running the render again does not stack a second set of rows.
        container.removeAllViews()
        val inflater = binding.inflaterOf()
        vm.results.forEach {
            when (it) {
                is ChoiceSummary -> {
                    // attachToRoot true adds each row to the container right away, so rows appear
                    // in results order.
                    DataBindingUtil.inflate<PartialPollResultStarsBinding>(
                        inflater,
                        LayoutIds.partial_poll_result_stars,
                        container,
                        true
                    ).also { bd ->
                        bd.summary = it
                    }
                    // Any summary entry centres the title horizontally; no entry ever resets this.
                    binding.componentVoteTitle.gravity = Gravity.CENTER_HORIZONTAL
                }
                is ImageVoteResult -> {
                    DataBindingUtil.inflate<PartialPollResultImageBinding>(
                        inflater,
                        LayoutIds.partial_poll_result_image,
                        container,
                        true
                    ).apply {
                        imageResult = it
                        // The image is loaded with the shared company-logo image settings and set
                        // into the row's image view.
                        Glide.with(root.context).load(it.image)
                            .loadStandardImage(parent.activity, AppImageSlot.COMPANY_LOGO)
                            .into(image)
                    }
                }
                is TextVoteResult -> {
                    DataBindingUtil.inflate<PartialPollResultTextBinding>(inflater,
                        LayoutIds.partial_poll_result_text, container, true)
                        .also { textBinding ->
                            textBinding.textResult = it
                        }
                }
            }
        }

        // The documents section is reloaded after all result rows are added.
        ExtraSection(parent).reload(binding.documents)
    }

    fun createView(context: Context, parentView: ViewGroup?): View {
        // attachToRoot false leaves the root detached, so the caller adds the returned view to its
        // parent.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutIds.partial_poll_container,
            parentView,
            false
        )
        renderResults()

        binding.componentVoteTitle.setHtmlOrHide(vm.title)
        binding.description.setHtmlOrHide(vm.description)

        return binding.root
    }
}
