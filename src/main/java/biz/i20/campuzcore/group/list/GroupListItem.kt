/*
 * Binds one group entity to a list row. A view model is built once from the item's activity and
 * the wrapped entity. bindData then hands the inner part of the row binding to that view model to
 * fill.
 */
package biz.i20.campuzcore.group.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.GroupListBinding
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.ExhibitorSocial

class GroupListItem(obj: DataObject<*, *>, component: BaseComponent?) : ListItem(obj, component) {

    private val vm = ListGroupVm.create(activity, ExhibitorSocial(entity))

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, bundle: Bundle?, checked: Boolean) {
        super.bindData(ctx, parentHolder, bundle, checked)
        // The cast assumes the holder's typed binding was made for the group list layout.
        // binding.inner holds the views that the view model fills.
        val binding = parentHolder.typedBinding as GroupListBinding

        vm.bind(binding.inner)
    }

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(LayoutIds.component_group_list_item, parent, false)
    }

}
