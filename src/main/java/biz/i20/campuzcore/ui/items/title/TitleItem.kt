/*
 * Shows a section title as a padded TextView row built in code. Two TitleItems with the same text
 * are equal and have the same hash, whatever else differs.
 */
package biz.i20.campuzcore.ui.items.title

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * A title row above a list section.
 */
class TitleItem(val title: String) : BindableItem<String, TitleItem.Holder>(title) {

    override val type: Int get() = javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    /**
     * setPadding is in pixels: 32 on the sides, 16 on the top and bottom.
     */
    override fun createView(ctx: Context, parent: ViewGroup?): View = TextView(ctx).apply { setPadding(32, 16, 32, 16) }

    override fun createViewHolder(v: View): Holder = Holder(v)

    override fun bindView(holder: Holder, payloads: List<Any>) {
        // The base binding runs before the title is written. The cast holds for views built by
        // createView.
        super.bindView(holder, payloads)
        (holder.itemView as TextView).text = title
    }

    override fun equals(other: Any?): Boolean = other is TitleItem && other.title == title

    override fun hashCode(): Int = title.hashCode()

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
