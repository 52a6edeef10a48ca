/*
 * Chooses what to show based on how many items the sectioned list receives. With zero or one item,
 * the list component's area is replaced through showInComponent by an action from
 * ActionFactory.replaceActionWith, and no rows are drawn. With more items, the rows are drawn as
 * usual. The grouping function is wrapped in a SectionGrouper and passed, with the item and
 * decoration factories, to the base sectioned list.
 */
package biz.i20.campuzcore.ui.core.component.list.grouped

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.routing.showInComponent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.data.database.entity.EntityNode

class ListGroupComponent(
    listComponent: EntityListComponent,
    grouper: (List<EntityNode>) -> List<EntityGroup>,
    componentFactory: (List<EntityNode>) -> List<ListItem>,
    decoratorsFactory: (Context, List<EntityNode>) -> List<RecyclerView.ItemDecoration>
) : SectionedListComponent(listComponent,SectionGrouper(grouper),componentFactory,decoratorsFactory) {


    /**
     * The title is the parent component's "name" string, or null if there is no parent. The topbar
     * and footer regions are looked up only when the parent is a ScreenComponent; otherwise both
     * are null.
     */
    override fun setItems(items: List<ClickItem>) {
        val parent = listComponent.parentComponent
        val name = parent?.componentObject?.getString("name")
        val topbar = if(parent is ScreenComponent) parent.screenObj.findRegion(
            "topbar") else null
        val footer = if(parent is ScreenComponent) parent.screenObj.findRegion(
            "footer") else null
        when(items.size){
            // With no items, the replacing action gets only the title and regions, with no entity
            // id or type.
            0 -> {
                showInComponent( ActionFactory.replaceActionWith(
                    title = name,
                    topRegion = topbar,
                    extraRegion = footer
                ),listComponent)
            }
            1 -> {
                // With exactly one item, the action is built from that entity's id and type
                // instead of showing a one-row list.
                val only = items[0].entity
                showInComponent( ActionFactory.replaceActionWith(only.id,
                    only.type,
                    name,
                    topbar,
                    footer ),listComponent)
            }
            else -> {
                // Two or more items are shown as normal sectioned rows.
                super.setItems(items)
            }
        }


    }
}
