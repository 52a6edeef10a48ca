/*
 * Shows one hashtag as a padded TextView row built in code. The item's identity, for both equals
 * and hashCode, is the tag text alone, so two items for the same tag count as the same row.
 */
package biz.i20.campuzcore.ui.items.search.hashtag

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.model.Hashtag
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * A hashtag found by the hashtag search.
 */
class HashtagItem(val hashtag: Hashtag) : BindableItem<Hashtag, HashtagItem.Holder>(hashtag) {

    override val type: Int get() = javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    /**
     * setPadding takes pixels: 32 on the left and right, 16 on the top and bottom.
     */
    override fun createView(ctx: Context, parent: ViewGroup?): View = TextView(ctx).apply { setPadding(32, 16, 32, 16) }

    override fun createViewHolder(v: View): Holder = Holder(v)

    override fun bindView(holder: Holder, payloads: List<Any>) {
        // The base binding runs first, and then the tag is written. The cast holds for views made
        // by createView, which always builds a TextView.
        super.bindView(holder, payloads)
        (holder.itemView as TextView).text = hashtag.tag
    }

    /**
     * hashCode uses the same tag, so equal items always have equal hashes.
     */
    override fun equals(other: Any?): Boolean = other is HashtagItem && other.hashtag.tag == hashtag.tag

    override fun hashCode(): Int = hashtag.tag.hashCode()

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
