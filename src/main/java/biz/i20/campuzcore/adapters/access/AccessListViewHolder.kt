/*
 * Fills an access row's name text from the entity's "name" string, after the base holder has done
 * its own binding.
 */
package biz.i20.campuzcore.adapters.access

import biz.i20.campuzcore.databinding.ViewAccessListItemBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.data.database.entity.EntityNode

class AccessListViewHolder(binding: ViewAccessListItemBinding) :
    BindingViewHolder<EntityNode, ViewAccessListItemBinding>(binding) {
    override fun bind(model: EntityNode){
        super.bind(model)

        binding.name.text = model.getString("name")
    }
}
