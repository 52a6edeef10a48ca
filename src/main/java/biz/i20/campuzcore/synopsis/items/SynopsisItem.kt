/*
 * Supplies an image row for one Synopsis, bound through SynopsisImageBinding and
 * SynopsisImageHolder. Each bind runs the base bindView and then the holder's bindBaseItem. Items
 * are matched by the synopsis id, which fragmentId reads fresh on every access.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.SynopsisImageBinding
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.synopsis.holder.SynopsisImageHolder
import biz.i20.campuzcore.ui.adapter.BindableItem

class SynopsisItem(val fragment: Synopsis) : BindableItem<Synopsis, SynopsisImageHolder>(fragment) {

    override val layoutRes: Int = LayoutIds.item_synopsis

    override fun bindView(holder: SynopsisImageHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun getViewHolder(view: View): SynopsisImageHolder {

        // The !! turns a null binding into a NullPointerException when the holder is created.
        val binding : SynopsisImageBinding = DataBindingUtil
            .bind(view)!!

        return SynopsisImageHolder(binding)
    }

    val fragmentId get() = fragment.id

    override fun equals(other: Any?): Boolean {
        // Example: two items whose synopses both have id 7 are equal even if their titles differ.
        return other is SynopsisItem && fragmentId == other.fragmentId
    }
}
