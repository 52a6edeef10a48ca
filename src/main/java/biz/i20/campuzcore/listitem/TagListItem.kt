/*
 * Shows a tag entity as a list item and picks where tapping it leads. bindData fills the text
 * view, createItemView inflates the default list item layout, and destination depends on the type
 * of the parent component.
 */
package biz.i20.campuzcore.listitem

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.TagListItemBinding
import biz.i20.campuzcore.ui.core.component.list.grouped.GroupedEntityListComponent
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject

class TagListItem(dataObject: DataObject<*, *>, component: BaseComponent?) :
    ListItem(dataObject, component) {
    override fun bindData(
        ctx: Context, parentHolder: BaseViewHolder, bundle: Bundle?, highlighted: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, highlighted)
        val binding = parentHolder.viewDataBinding as TagListItemBinding
        // The name is used first, and the title only when the name is null; the result goes to
        // setTextOrGone.
        val name = entity.getStringOrNull("name")

        setTextOrGone(binding.text, name ?: entity.getStringOrNull("title"))
    }

    override fun createItemView(context: Context, parentView: ViewGroup?): View {
        // attachToRoot is false, so parentView only supplies layout params and the list attaches
        // the view itself.
        return context.inflaterFrom()
            .inflate(LayoutIds.component_default_list_item, parentView, /* attachToRoot = */ false)
    }

    override val destination: Action?
        get() {
            val comp = parentComponent
            return when (comp) {
                is GroupedEntityListComponent -> {
                    // In a grouped list, a poll keeps its own action, and any other entity gets a
                    // section action built from its id and type.
                    if (dataObject.isType("poll")) entity.action else ActionFactory.sectionTypeAction(
                        entity.id, entity.type
                    )
                }
                else -> {
                    // Outside a grouped list the entity's own action is used, and it may be null.
                    entity.action
                }
            }
        }
}
