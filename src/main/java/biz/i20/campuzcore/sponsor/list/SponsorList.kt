/*
 * List component that loads entities from a local and a remote source, groups them by sponsor
 * relation type and shows them as sections. entityGroups and ungroupedIds are shared mutable
 * state. SponsorDataSource clears and refills them on each page load, and SponsorGroupBuilder
 * reads entityGroups when grouping, so the groups reflect the latest load.
 */
package biz.i20.campuzcore.sponsor.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.merge.CombinedEntityGenerator
import biz.i20.campuzcore.collection.merge.RemoteGenerator
import biz.i20.campuzcore.component.factory.FullComponentFactory
import biz.i20.campuzcore.component.factory.SimpleComponentFactory
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.android.schedulers.AndroidSchedulers

class SponsorList(
        obj: EntityQuery, parent: BaseComponent?
) : EntityListComponent(obj, parent) {
    /**
     * Keyed by the relation nodes from entities, and the builder looks groups up with those same
     * nodes.
     */
    val entityGroups = mutableMapOf<EntityNode, List<Int>>()
    val ungroupedIds = mutableListOf<Int>()

    /**
     * Both values are read once, when the component is constructed.
     */
    val entities = dataObject.getSecondaryEntities()
    val filters = dataObject.getFilters()

    override fun createModelFlow(): CollectionModel {
        val local = SponsorDataSource(
            this
        )
        // Both generators deliver on the main thread and are merged by CombinedEntityGenerator.
        val remote = RemoteGenerator.create(dataObject, AndroidSchedulers.mainThread())

        return CollectionDataModel.FACTORY.create(
            this,
            generator = CombinedEntityGenerator(
                local, remote, AndroidSchedulers.mainThread())
        )
    }

    override fun createComponent(itemObj: EntityQuery): ListItem {
        // SponsorGroupBuilder copies the relation's viewMode onto each entity. Any value other
        // than grid, including a missing one, uses the full factory.
        val factory = if (itemObj.rootNode().getString("viewMode") == "grid")
            SimpleComponentFactory() else FullComponentFactory()

        return factory.createComponent(itemObj, this)
    }

    // Two-column staggered grid as soon as there are sponsor relation types to show
    override fun createLayoutManager(ctx: Context): RecyclerView.LayoutManager {
        return if (entities.isEmpty()) super.createLayoutManager(ctx)
        else StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun groupEntities(data: List<EntityNode>): List<EntityGroup> {
        return SponsorGroupBuilder(this).group(data)
    }

    companion object
}
