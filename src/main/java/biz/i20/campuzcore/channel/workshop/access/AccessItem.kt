/*
 * Shows one AccessEntry in a FastAdapter list; its holder exposes the cancel view, which
 * AccessCancelHook binds to for removal.
 */
package biz.i20.campuzcore.channel.workshop.access

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import com.mikepenz.fastadapter.items.ModelAbstractItem

/**
 * Row of one channel access: its operation name and a button that removes it.
 */
class AccessItem(entry: AccessEntry) : ModelAbstractItem<AccessEntry, AccessItem.ViewHolder>(entry) {

    /**
     * Derived from the operation string, so two rows with the same operation get the same
     * identifier.
     */
    override var identifier: Long = entry.access.operation.hashCode().toLong()

    /**
     * Type equals the layout id, so all access rows share one view type.
     */
    override val type: Int
        get() = R.layout.component_channel_workshop_section_access_item

    override val layoutRes: Int
        get() = R.layout.component_channel_workshop_section_access_item

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.title.text = model.operationName
    }

    /**
     * Equality ignores the operation name and compares only the access, matching hashCode below.
     */
    override fun equals(other: Any?) = other is AccessItem && other.model.access == model.access

    override fun hashCode() = model.access.hashCode()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val cancel: View = itemView.findViewById(R.id.cancel)
    }
}
