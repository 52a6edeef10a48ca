package biz.i20.campuzcore.ng.engine.component.entity.option.items

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * The icon button of one entity option in the options row, with its title under the icon.
 */
class OptionItem(model: OptionData) : BindableItem<OptionData, OptionItem.ViewHolder>(model) {

    override val layoutRes: Int
        get() = R.layout.item_entity_option

    override val type: Int
        get() = R.id.entity_option_icon

    // One id per option: two options may share an icon (an event's menu lists the notes option twice).
    override var identifier: Long = System.identityHashCode(model.action).toLong()

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.icon.setImageResource(model.action.iconRes)
        holder.title.text = model.action.title
    }

    override fun getViewHolder(v: View) = ViewHolder(v)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.entity_option_icon)
        val title: android.widget.TextView = itemView.findViewById(R.id.entity_option_title)
    }
}
