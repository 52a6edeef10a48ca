/*
 * Turns an EntityNode into a recycler row. The item picks the row layout and a stable identifier,
 * creates an AccessListViewHolder over the layout's data binding, and on each bind passes its
 * model to that holder. Two items count as equal when their models are equal.
 */
package biz.i20.campuzcore.adapters.access

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ViewAccessListItemBinding
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.data.database.entity.EntityNode

class AccessListItem(entity: EntityNode) :
    BindableItem<EntityNode, AccessListViewHolder>(entity) {
    private val layoutId: Int

    override var identifier: Long = 0

    init {
        layoutId = LayoutIds.view_access_list_item
        // a positive position is preferred as identifier, otherwise the entity id is used
        identifier = (model.getIntOrNull("position")?.takeIf { it > 0 }?.toLong()) ?: model.id.toLong()
    }


    override fun bindView(holder: AccessListViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.bind(model)
    }

    override fun createViewHolder(v: View): AccessListViewHolder {
        // The non-null assertion throws if bind returns null, and the cast assumes the view came
        // from view_access_list_item.
        val binding = DataBindingUtil.bind<ViewDataBinding>(v)!! as ViewAccessListItemBinding
        return AccessListViewHolder(binding)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is AccessListItem) other.model == this.model
        else false
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

}
