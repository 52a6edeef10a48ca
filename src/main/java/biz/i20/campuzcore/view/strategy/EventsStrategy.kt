/*
 * Emits the event and contest entities related to the component's root node as one list, and
 * reports a limit of 5. Its watch-all action lists the data model's entities under the "events"
 * title.
 */
package biz.i20.campuzcore.view.strategy

import app.util.types.ArrayCollectionType
import app.util.types.CollectionType
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.section.component.WatchAllComponent
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Observable
import io.reactivex.Single

class EventsStrategy (viewObj : EntityQuery) : ComponentStrategy(viewObj) {
    companion object {
        private val RELATED_TYPES = listOf("event", "contest")
    }
    override fun getCollectionType(): CollectionType = ArrayCollectionType(RELATED_TYPES)
    override val limit: Int
        get() = 5

    override fun createEntity(component: WatchAllComponent): Action {
        val title = component.getStringRes(StringRes.events)
        return ActionFactory.shared.eventListAction(title, component.dataObject.getEntityList())
    }

    override fun generate(params: Unit): Observable<List<EntityNode>> {
        val entity = viewObj.rootNode()

        // The spread passes both types to getRelated. The list is read when generate runs, so the
        // stream emits once and then completes.
        return Single.just(entity.getRelated(*RELATED_TYPES.toTypedArray())).toObservable()
    }
}
