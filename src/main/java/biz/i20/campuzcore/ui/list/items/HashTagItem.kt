/*
 * Shows one hashtag string as a padded TextView row built in code. The text, equality and hash all
 * come from the base class's model value, so items with the same string count as the same row.
 */
package biz.i20.campuzcore.ui.list.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * A hashtag offered in the hashtag dialog.
 */
class HashTagItem(hashTag: String) : BindableItem<String, HashTagItem.Holder>(hashTag) {

    override val type: Int get() = javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    override fun createView(ctx: Context, parent: ViewGroup?): View = TextView(ctx).apply { setPadding(32, 16, 32, 16) }

    override fun createViewHolder(v: View): Holder = Holder(v)

    override fun bindView(holder: Holder, payloads: List<Any>) {
        // The base binding runs first, and then the model string is written. The cast holds for
        // views made by createView.
        super.bindView(holder, payloads)
        (holder.itemView as TextView).text = model
    }

    /**
     * hashCode reads the same model, so equal items always hash alike.
     */
    override fun equals(other: Any?): Boolean = other is HashTagItem && other.model == model

    override fun hashCode(): Int = model.hashCode()

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
