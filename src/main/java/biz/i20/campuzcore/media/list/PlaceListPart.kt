/*
 * Shows places in an entity list drawn as a place timeline. It overrides only the component that
 * createModel builds, keeps the default grouper and FullComponentFactory, and adds a shortcut for
 * "place" entities.
 */
package biz.i20.campuzcore.media.list

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.view.PlaceTimelineItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

class PlaceListPart(
    parentComponent : BaseComponent
) : EntityListPart(parentComponent) {

    override fun createModel(): EntityListComponent {
        val m = EntityQuery()
        m.setType("list")
        return PlaceTimelineItem(m, getParentComponent())
    }

    /**
     * Replaces the list with e's "place" entities, so buildItems must already have run.
     */
    fun addPlace(e : EntityNode){
        replaceMediaTypes(e, "place")
    }

}
