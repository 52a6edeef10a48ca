package biz.i20.campuzcore.menu.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ComponentMenuListSeparateScreenItemBinding
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.programs.ProgramBadges
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.ImageLoader
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.wrapper.menu.MenuModel

/**
 * Row of a grouped menu list, drawn from its MenuSnapshot (taken from the entity when none
 * is given): name, icon and programme badge. A click opens the entry's action; entries with a
 * menu of their own are expanded by the list instead.
 */
class MenuListItem(
    obj: DataObject<*, *>,
    parent: BaseComponent?,
    menuItem: MenuSnapshot?,
    sleepUpdatersOnStart: Boolean
) : ListItem(obj, parent) {

    val model: MenuSnapshot = menuItem ?: MenuSnapshot.fromMenu(MenuModel(obj.rootNode()))

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)

        val binding = parentHolder.typedBinding as ComponentMenuListSeparateScreenItemBinding
        binding.title.text = model.menuName
        binding.badge.setTextOrGone(null)
        ProgramBadges.loadBadge(model.badgeCount, binding.programBadge)
        ImageLoader.loadInto(binding.icon, model.image)
    }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.component_menu_list_separate_screen_item, group, false)
    }

    override fun performClick() {
        entity.action?.let { launchPick(it) }
    }
}
