/*
 * Renders one SocialLinkModel in a TextView row: its shown text plus a square leading icon when
 * ZalveroUtils2 gives a resource for the link type.
 */
package biz.i20.campuzcore.socialinks.item

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.`object`.wrapper.SocialLink.LinkType
import app.view.resizeDrawableSquare

class SocialLinkItem(model: SocialLinkModel) :
    BindableItem<SocialLinkModel, SocialLinkViewHolder>(model) {

    /**
     * Stays the same across refreshes for the same shown text, which showLinks keeps unique within
     * a list.
     */
    override var identifier: Long = model.link.hashCode().toLong()
    override val layoutRes: Int = LayoutIds.item_social_link

    private fun loadIcon(
        holder: SocialLinkViewHolder,
        linkType: LinkType?
    ): Drawable? {
        return ZalveroUtils2.getSocialIconRes(linkType)
            ?.let { ContextCompat.getDrawable(holder.itemView.context, it) }
            ?.let {
                it.resizeDrawableSquare(holder.iconSize)
            }
    }

    override fun bindView(
        holder: SocialLinkViewHolder,
        payloads: List<Any>
    ) {
        super.bindView(holder, payloads)
        holder.textView.text = model.link
        // A null icon clears any drawable left on a recycled row.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(
            loadIcon(holder, model.linkType),
            null,
            null,
            null
        )
    }

    override fun createViewHolder(v: View): SocialLinkViewHolder {
        // The item layout's root must be a TextView, or this cast throws.
        return SocialLinkViewHolder(
            v as TextView
        )
    }

    /**
     * SocialLinkModel has no equals of its own, so this compares models by reference.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? SocialLinkItem)?.model == model
    }
}
