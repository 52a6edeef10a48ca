/*
 * Binds ActInfoVm to the info layout: bind sets everything and sizes the description instantly,
 * while bindWithPayloads, reached for diff payloads, only animates the description open or shut.
 * The title's activated state mirrors the expanded flag in both paths.
 */
package biz.i20.fire_android.actinfo

import biz.i20.fire_android.R
import biz.i20.fire_android.databinding.ActInfoLayoutBinding
import biz.i20.fire_android.adapter.BindingViewHolder
import app.view.setTextOrGone
import ui.viewext.ViewAnimator
import ui.viewext.FabHelper as ViewSizeUtils

class ActInfoViewHolder(binding: ActInfoLayoutBinding) : BindingViewHolder<ActInfoVm, ActInfoLayoutBinding>(binding) {
    override fun bind(model: ActInfoVm) {
        val expand = model.expandedDescription
        val descriptionView = binding.description
        binding.title.isActivated = expand
        descriptionView.setTextOrGone(model.description)

        // Without animation: full measured height when expanded, zero when collapsed
        if (expand) ViewSizeUtils.setHeight(descriptionView, ViewSizeUtils.measureHeight(descriptionView))
        else ViewSizeUtils.setHeight(descriptionView, 0)

        binding.title.text = model.title
        val description = model.description

        // A null or blank description hides the expand icon and makes the title unclickable.
        val icon = if (description.isNullOrBlank()) 0
        else R.drawable.act_info_expand_icon
        binding.title.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, icon, 0
        )
        binding.title.isClickable = !description.isNullOrBlank()
    }

    override fun bindWithPayloads(model: ActInfoVm, payloads: List<Any>?) {
        // Every payload is applied in order; anything that is not an ActInfoItemPayload falls back
        // to a full bind.
        val changes = payloads.orEmpty().filterIsInstance<ActInfoItemPayload>()

        // Example: [ActInfoItemPayload(true)] animates open; null, an empty list, or a list
        // holding any other object does a full bind.
        if (changes.isEmpty() || changes.size != payloads?.size) bind(model)
        else changes.forEach(::applyExpandPayload)
    }

    private fun applyExpandPayload(payload: ActInfoItemPayload) {
        // A null state leaves the view unchanged.
        val expand = payload.descriptionExpandedAnimated ?: return

        val collapsingView = binding.description
        binding.title.isActivated = expand

        if (expand) ViewAnimator.expandHeight(collapsingView)
        else ViewAnimator.collapseHeight(collapsingView)
    }
}
