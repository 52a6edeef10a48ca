/*
 * Supplies a synopsis row without a preview image, bound through SynopsisMenuBinding and
 * SynopsisMenuHolder. The caller's onSynopsisDeleted callback reaches the holder when the holder
 * is created. Each bind runs the base bindView and then the holder's bindBaseItem. Unlike the
 * preview item, this item does not override identifier.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.SynopsisMenuBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.synopsis.holder.SynopsisMenuHolder
import biz.i20.campuzcore.ui.adapter.BindableItem

class SynopsisWithoutPreviewItem(
    private val component: BaseComponent,
    val fragment: Synopsis,
    private val onSynopsisDeleted: (String) -> Unit
) : BindableItem<Synopsis, SynopsisMenuHolder>(fragment), SynopsisProvider {

    override val layoutRes: Int = LayoutIds.item_synopsis_without_preview

    override fun bindView(holder: SynopsisMenuHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    val fragmentId get() = fragment.id

    override val synopsis: Synopsis
        get() = fragment

    override fun getViewHolder(view: View): SynopsisMenuHolder {

        // The !! turns a null binding into a NullPointerException when the holder is created.
        val binding: SynopsisMenuBinding = DataBindingUtil
            .bind(view)!!

        // Each holder keeps the delete callback of the item that created it.
        return SynopsisMenuHolder(component, binding, onSynopsisDeleted)
    }

    override fun equals(other: Any?): Boolean {
        // Items are equal when their synopses share an id, whatever their other fields hold.
        return other is SynopsisWithoutPreviewItem && fragmentId == other.fragmentId
    }
}
