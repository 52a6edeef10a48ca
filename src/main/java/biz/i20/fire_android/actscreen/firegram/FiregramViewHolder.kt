/*
 * Binds a firegram model to the section layout in one of two ways. A full bind sets the data,
 * height, progress, duration, touch state and counters. The payload path only animates the label
 * container's height or moves the progress. bindWithPayloads chooses between the two. Progress and
 * duration always go to the label container, scene bar and column chart together, so all three
 * stay in step.
 */
package biz.i20.fire_android.actscreen.firegram

import biz.i20.fire_android.actscreen.firegram.ActFiregramVm as FiregramVm
import biz.i20.fire_android.BR
import biz.i20.fire_android.adapter.BindingViewHolder
import biz.i20.fire_android.databinding.FireBarSectionBinding
import ui.viewext.ViewAnimator
import ui.viewext.FabHelper as ViewSizes

/**
 * The section binding's chart, scene bar and header under the names the firegram code uses.
 */
internal val FireBarSectionBinding.firegramColumns get() = firebar
internal val FireBarSectionBinding.firegramScenes get() = labelBarProgress
internal val FireBarSectionBinding.counters get() = header

class FiregramViewHolder(binding: FireBarSectionBinding) :
    BindingViewHolder<FiregramVm, FireBarSectionBinding>(binding) {

    /**
     * Animates the expand or collapse, while bind sets the height directly with no animation.
     */
    private fun applyPayload(payload: ActFiregramItemPayload) {
        payload.firegramExpandedAnimated?.let {
            with(binding) {
                if (it) {
                    ViewAnimator.expandHeight(labelContainer)
                } else {
                    ViewAnimator.collapseHeight(labelContainer)
                }
            }
        }
        payload.passedMillis?.let {
            setPassedMillis(it)
        }
    }

    private fun setPassedMillis(passedMillis: Long) {
        binding.run {
            labelContainer.setPassed(passedMillis)
            firegramScenes.setPassed(passedMillis)
            firegramColumns.setPassed(passedMillis)
        }
    }

    override fun bind(model: FiregramVm) {
        binding.run {
            model.firegramInfoDetailed.run {
                firegramColumns.setColumnValues(fireColumns)
                firegramScenes.scenes = scenes
                labelContainer.setLabels(labels)
            }
            // The final height is applied right away: the measured height when expanded, 0 when
            // collapsed.
            if (model.expandedFiregram) {
                ViewSizes.setHeight(labelContainer, ViewSizes.measureHeight(labelContainer))
            } else {
                ViewSizes.setHeight(labelContainer, 0)
            }
            setPassedMillis(
                model.passedMillis
            )
            model.durationMillis.also {
                labelContainer.setDuration(it)
                firegramScenes.setDuration(it)
                firegramColumns.setDuration(it)
            }
            // Only the scene bar follows uiEnabled; this method does not change the column chart's
            // enabled state.
            firegramScenes.isEnabled = model.uiEnabled
            // The counters show the raw integers with no formatting.
            counters.firesCountText.text = model.fires.toString()
            counters.authorsCountText.text = model.authors.toString()
        }
    }

    override fun bindWithPayloads(model: FiregramVm, payloads: List<Any>?) {
        binding.setVariable(BR.holder, this)
        // Every payload is applied in order. With no payload, or one of another type, the holder
        // falls back to a full bind.
        val itemPayloads = payloads.orEmpty().filterIsInstance<ActFiregramItemPayload>()
        // Example: payloads of one item payload and one other object filter down to one item, so
        // the sizes 1 and 2 differ and a full bind runs. A null list becomes empty and also binds.
        if (itemPayloads.isEmpty() || itemPayloads.size != payloads?.size) {
            bind(model)
        } else {
            itemPayloads.forEach { payload ->
                applyPayload(
                    payload
                )
            }
        }
    }
}
