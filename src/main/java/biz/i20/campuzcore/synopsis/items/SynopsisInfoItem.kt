/*
 * Supplies a row showing information about a single Synopsis, bound through
 * ItemSynopsisInfoBinding. The holder is a SynopsisActionsHolder built with the shared component.
 * Each bind runs the base bindView and then the holder's bindBaseItem. Equality follows the
 * synopsis id, so a reloaded synopsis with the same id matches its existing row.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ItemSynopsisInfoBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.linkspan.ClickableLinkMovement
import biz.i20.campuzcore.synopsis.holder.SynopsisActionsHolder
import biz.i20.campuzcore.ui.adapter.BindableItem

class SynopsisInfoItem(
    private val component: BaseComponent,
    private val synopsis: Synopsis
) : BindableItem<Synopsis, SynopsisActionsHolder>(synopsis) {

    override val layoutRes: Int = LayoutIds.item_synopsis_info

    override fun bindView(holder: SynopsisActionsHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun getViewHolder(view: View): SynopsisActionsHolder {

        // The !! turns a null binding into a NullPointerException when the holder is created.
        val binding : ItemSynopsisInfoBinding = DataBindingUtil
            .bind<ItemSynopsisInfoBinding>(view)!!

        // Set once, when the holder is created, so that the clickable links in infoText handle
        // taps on every later bind.
        binding.infoText.movementMethod = ClickableLinkMovement()

        return SynopsisActionsHolder(component, binding)
    }

    override fun equals(other: Any?): Boolean {
        // Only the id is compared, so two synopses with the same id but different content count as
        // equal.
        return other is SynopsisInfoItem && synopsis.id == other.synopsis.id
    }
}
