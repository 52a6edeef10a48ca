/*
 * Adapts the preview-row binding to BaseSynopsisHolder by exposing its root view and preview
 * ImageView. After each model bind it puts itself into the binding.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import android.widget.ImageView
import biz.i20.campuzcore.databinding.SynopsisWithPreviewBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.synopsis.holder.BaseSynopsisHolder

class SynopsisWithPreviewViewHolder(
    private val component: BaseComponent,
    binding: SynopsisWithPreviewBinding
) : BaseSynopsisHolder<SynopsisWithPreviewBinding>(component, binding) {

    override val rootView: View get() = binding.root

    override val imageView: ImageView get() = binding.preview

    override fun onBindModel(model: Synopsis) {
        super.onBindModel(model)
        // This runs after the base bind, so layout expressions that reference holder see the
        // freshly bound state.
        binding.holder = this
    }
}
