/*
 * A one-button FastAdapter row whose holder exposes the button that AddButtonDelegate listens on.
 */
package biz.i20.campuzcore.ng.engine.component.parts.vinshassi.add

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * The list row with the button that adds one more loyalty card.
 */
class AddButtonItem : AbstractItem<AddButtonItem.ViewHolder>() {

    /**
     * The identifier comes from the layout id, so every instance has the same one. DiffCallback
     * therefore treats any two AddButtonItems as the same row.
     */
    override var identifier: Long = R.layout.item_add_button.toLong()

    override val type: Int
        get() = R.id.add_button

    override val layoutRes: Int
        get() = R.layout.item_add_button

    override fun getViewHolder(v: View) = ViewHolder(v)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val button: Button = itemView.findViewById(R.id.add_button)
    }
}
