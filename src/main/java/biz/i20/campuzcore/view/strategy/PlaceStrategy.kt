/*
 * Emits the events and contests related to a place entity, read from the component's root node
 * when generate runs, with a limit of 5. The watch-all action lists the data model's entities
 * under a title taken from the location key of the model's root node.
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

class PlaceStrategy(viewObj: EntityQuery) : ComponentStrategy(viewObj) {
  companion object {
    private val RELATED_TYPES = listOf("event", "contest")
  }

  override fun getCollectionType(): CollectionType = ArrayCollectionType(RELATED_TYPES)

  override val limit: Int get() = 5

  override fun createEntity(component: WatchAllComponent): Action {
    val dataModel = component.dataObject
    // The title comes from the data model's root, not from the viewObj that generate uses.
    val places = Location(dataModel.rootNode()).locationKey()

    return ActionFactory.shared.eventListAction(places, dataModel.getEntityList())
  }

  override fun generate(params: Unit): Observable<List<EntityNode>> {
    return Single.just(viewObj.rootNode().getRelated(*RELATED_TYPES.toTypedArray())).toObservable()
  }
}
