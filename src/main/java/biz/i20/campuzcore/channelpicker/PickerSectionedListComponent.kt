/*
 * Shows a sectioned picker list where a selection strategy decides which items are selected.
 * Grouping, item building and decorations go to the base class, while items pass through the
 * strategy before the base receives them.
 */
package biz.i20.campuzcore.channelpicker

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.contest.selection.BaseSelectPicker
import biz.i20.data.database.entity.EntityNode
import com.mikepenz.fastadapter.select.getSelectExtension

class PickerSectionedListComponent(
    listComponent: PickerComponent,
    private val pickStrategy: BaseSelectPicker,
    grouper: (List<EntityNode>) -> List<EntityGroup>,
    componentFactory: (List<EntityNode>) -> List<ListItem>,
    decoratorsFactory: (Context, List<EntityNode>) -> List<RecyclerView.ItemDecoration>
) :
    SectionedListComponent(
        listComponent, SectionGrouper(grouper), componentFactory, decoratorsFactory
    ) {

    override fun onItemClicked(clickItem: ClickItem, index: Int): Boolean {
        // Refreshes only the clicked row so its new selection state is drawn, and returning true
        // marks the click as handled.
        adapter.notifyAdapterItemChanged(index)
        return true;
    }

    override fun setItems(items: List<ClickItem>) {
        // Marks selection first, so the base receives items that already carry their selected
        // state.
        pickStrategy.markSelected(items)
        super.setItems(items)
    }

    override fun subscribeToCollection(vh: ListViewHolder, modelFlow: CollectionModel) {
        super.subscribeToCollection(vh, modelFlow)
        // Runs after the base subscription returns, then hands the adapter's select extension to
        // the strategy.
        pickStrategy.setupExtension(adapter.getSelectExtension())
    }
}
