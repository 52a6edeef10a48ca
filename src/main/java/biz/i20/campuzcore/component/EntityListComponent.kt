/*
 * Extends a same-named list component from another package into a name-sorted list with letter
 * section headers, and hides the soft keyboard when the component stops. createModelFlow adds a
 * NameSorter to the model built by the parent, and createItemDecorations builds a section indexer
 * from the given entities for the letter header decoration, which also receives listFlow.
 */
package biz.i20.campuzcore.component

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import ui.viewext.FabHelper as KeyboardUtils
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.sponsor.index.SponsorSectionIndexer
import biz.i20.campuzcore.list.view.EntityListComponent as SponsorListComponent
import biz.i20.campuzcore.util.LetterHeaderDecoration
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.sort.NameSorter

open class EntityListComponent(obj: EntityQuery, parent: BaseComponent?) : SponsorListComponent(obj, parent) {

    override fun createModelFlow(): CollectionModel {
        val flow = super.createModelFlow()
        // Models of any other type are returned without a sorter, because only CollectionDataModel
        // accepts one here.
        if (flow is CollectionDataModel) {
            flow.addSorter(NameSorter())
        }
        return flow
    }

    override fun createItemDecorations(ctx: Context, entities: List<EntityNode>): List<RecyclerView.ItemDecoration> {
        // A new indexer is built on each call, so headers follow the entity list passed in at that
        // moment.
        val indexer = SponsorSectionIndexer()
        indexer.setEntities(entities)
        return listOf(LetterHeaderDecoration(ctx, indexer, listFlow))
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideKeyboard(activity)
    }
}
