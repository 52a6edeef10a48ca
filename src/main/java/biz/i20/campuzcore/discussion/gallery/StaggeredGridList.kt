/*
 * Entity list shown as a two-column vertical staggered grid. Its rows come from
 * SimpleComponentFactory, and its flow is a GroupedListAdapter wired to this list's grouping,
 * mapping and decoration methods.
 */
package biz.i20.campuzcore.discussion.gallery

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.factory.SimpleComponentFactory
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.data.database.entity.EntityQuery

class StaggeredGridList(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent) {

    companion object {}

    override fun createComponent(itemObj: EntityQuery): ListItem =
        SimpleComponentFactory().createComponent(itemObj, this)

    override fun createLayoutManager(ctx: Context): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun createListFlow(): SectionedListComponent =
        GroupedListAdapter(this, this::groupDataEntity, this::mapEntitiesToComponents, this::computeItemDecorations)
}
