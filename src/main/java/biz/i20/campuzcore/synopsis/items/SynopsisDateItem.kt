/*
 * Puts a Synopsis into a list row laid out by item_synopsis. getViewHolder binds the row's view
 * through DataBindingUtil and pairs the binding with the component in a SynopsisDateHolder.
 * bindView runs the base binding first, then hands the item and payloads to that holder.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.SynopsisDateBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.synopsis.holder.SynopsisDateHolder
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * This item does not override identifier, unlike SynopsisWithPreviewItem.
 */
class SynopsisDateItem(
    private val component: BaseComponent,
    val fragment: Synopsis
) : BindableItem<Synopsis, SynopsisDateHolder>(fragment), SynopsisProvider {

    override val layoutRes: Int = LayoutIds.item_synopsis

    override fun bindView(holder: SynopsisDateHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    val fragmentId get() = fragment.id

    override val synopsis: Synopsis
        get() = fragment

    override fun getViewHolder(view: View): SynopsisDateHolder {

        // The !! throws when bind returns no binding for the view.
        val binding: SynopsisDateBinding = DataBindingUtil
            .bind(view)!!

        // The holder is built through its create factory rather than a constructor.
        return SynopsisDateHolder(component, binding)
    }

    /**
     * Equality rests on the synopsis id only.
     */
    override fun equals(other: Any?): Boolean {
        // Items for the same id are equal even if the component or other synopsis fields differ,
        // such as two items that both hold synopsis id 7.
        return other is SynopsisDateItem && fragmentId == other.fragmentId
    }
}
