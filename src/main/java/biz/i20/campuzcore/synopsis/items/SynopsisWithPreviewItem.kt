/*
 * Supplies a synopsis row with a preview image, using the same item_synopsis layout as
 * SynopsisItem. It builds a SynopsisWithPreviewViewHolder, typed as the generic base holder, and
 * forwards each bind to the holder's bindBaseItem. Its FastAdapter identifier and its equality
 * both come from the synopsis id. SynopsisClickHandler targets this item type and the holder class
 * it creates.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.SynopsisWithPreviewBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.synopsis.holder.BaseSynopsisHolder
import biz.i20.campuzcore.ui.adapter.BindableItem

class SynopsisWithPreviewItem(
    private val component: BaseComponent,
    val fragment: Synopsis
) : BindableItem<Synopsis, BaseSynopsisHolder<SynopsisWithPreviewBinding>>(fragment),
    SynopsisProvider {

    override val layoutRes: Int = LayoutIds.item_synopsis

    override fun bindView(
        holder: BaseSynopsisHolder<SynopsisWithPreviewBinding>,
        payloads: List<Any>
    ) {
        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    /**
     * fragmentId is a getter over the constructor property, so it can already be read while the
     * object is being built; an id of 42 gives identifier 42L.
     */
    override var identifier: Long = fragmentId.toLong()

    val fragmentId get() = fragment.id

    override val synopsis: Synopsis
        get() = fragment

    override fun getViewHolder(view: View): BaseSynopsisHolder<SynopsisWithPreviewBinding> {

        // The !! turns a null binding into a NullPointerException when the holder is created.
        val binding: SynopsisWithPreviewBinding = DataBindingUtil
            .bind(view)!!

        // The holder is the concrete preview subclass, which supplies the root and preview image
        // views to the base holder.
        return SynopsisWithPreviewViewHolder(component, binding)
    }

    override fun equals(other: Any?): Boolean {
        // Equality uses the same id as the identifier, so both agree on which rows are the same.
        return other is SynopsisWithPreviewItem && fragmentId == other.fragmentId
    }
}
