/*
 * Drives the footer's item list with no empty state. After each item update it pads the recycler
 * on both sides so that the items sit centred. Each item is assumed to be a square whose side
 * equals the root view's height.
 */
package biz.i20.campuzcore.footer

import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.content.common.collection.model.state.LoadState as ListState
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.entity.EntityNode
import kotlin.math.max

class FooterListComponent(listComponent: EntityListComponent,
                          componentFactory: (List<EntityNode>) -> List<ListItem>)
    : SectionedListComponent(listComponent, componentFactory = componentFactory) {

    /**
     * Left empty, so nothing is shown in place of an empty list.
     */
    override fun updateEmptyState(state: ListState, vh: ListViewHolder) {
    }

    // Centers the items horizontally by padding the list on both sides
    private fun scheduleCenterPadding(itemCount: Int) {
        // Posted so that the measured width and height are read after layout has run.
        listComponent.viewHolder.recyclerView.post {
            // Example: width 1080, 3 items, height 200 gives 1080 − 600 = 480, which is 240 of
            // padding on each side.
            val size = (listComponent.viewHolder.root.measuredWidth
                    - itemCount * listComponent.viewHolder.root.measuredHeight)

            (max(size / 2, 0))
                    .let { d ->
                        listComponent.viewHolder.recyclerView.setPadding(d, 0, d, 0)
                    }
        }
    }

    override fun setItems(items: List<ClickItem>) {
        super.setItems(items)
        // Padding is recomputed from the new item count after every update.
        scheduleCenterPadding(items.size)
    }
}
