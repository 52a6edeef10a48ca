/*
 * Emits only the events related to the component's root node, as one list read when generate runs,
 * with a limit of 5. Its watch-all action matches PlaceStrategy's: the data model's entities under
 * a title from the Location key of the model's root.
 */
package biz.i20.campuzcore.view.strategy

import app.util.types.ArrayCollectionType
import app.util.types.CollectionType
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.section.component.WatchAllComponent
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Events related to the given entity
 */
class SectionStrategy(viewObj : EntityQuery) : ComponentStrategy(viewObj) {
    companion object {
        private val RELATED_TYPES = listOf("event")
    }

    /**
     * This is narrower than PlaceStrategy and EventsStrategy, which also take contests.
     */
    override fun getCollectionType(): CollectionType
        = ArrayCollectionType(RELATED_TYPES)

    override val limit: Int
        get() = 5

    override fun createEntity(component: WatchAllComponent): Action {

        val dataModel = component.dataObject
        val places = Location(dataModel.rootNode()).locationKey()

        return ActionFactory.shared.eventListAction(places, dataModel.getEntityList())
    }

    override fun generate(params: Unit): Observable<List<EntityNode>> {
        return Single.just(viewObj.rootNode().getRelated(*RELATED_TYPES.toTypedArray())).toObservable()
    }
}
