/*
 * Sectioned list flow for gallery lists: it wraps the supplied grouper function as a
 * SectionGrouper and hands it, with the item and decoration factories, to SectionedListComponent.
 * setItems replaces a one-row list with that entity's content.
 */
package biz.i20.campuzcore.discussion.gallery

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.entity.EntityNode

class GroupedListAdapter(
    listComponent: EntityListComponent,
    grouper: (List<EntityNode>) -> List<EntityGroup>,
    componentFactory: (List<EntityNode>) -> List<ListItem>,
    decoratorsFactory: (Context, List<EntityNode>) -> List<RecyclerView.ItemDecoration>
) : SectionedListComponent(listComponent, SectionGrouper(grouper), componentFactory, decoratorsFactory) {

    override fun setItems(items: List<ClickItem>) {
        when (items.size) {
            // in case there is only one entity in this list,
            // show it in the same page
            1 -> {
                // The cast requires the lone item's component to be a ListItem; any other type
                // throws ClassCastException.
                val item = items.single().component as ListItem
                val entity = item.entity

                val title = entity.getString("name")
                val action = ActionFactory.shared
                    .replaceTemplateAction(entity, title, "content")

                    // Exactly one item shows a template action, titled with the entity's "name",
                    // inside the list component and skips super.setItems. Zero or several items
                    // take the normal sectioned path.
                    action.showInComponent(listComponent)
            }
            else -> super.setItems(items)
        }
    }
}
