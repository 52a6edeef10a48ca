/*
 * Supplies another user's schedule to a view component. When the manageAnyUserSchedule flag is on,
 * events and meetings are fetched from the API by the root user's id and parsed. Otherwise, only
 * the events already related to the root node are emitted. The watch-all action is titled with the
 * user's full name.
 */
package biz.i20.campuzcore.view.strategy

import app.util.types.ArrayCollectionType
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.section.component.WatchAllComponent
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.model.Item
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Another users schedule
 */
class AnotherUserStrategy(viewObj : EntityQuery) : ComponentStrategy(viewObj) {
    companion object {
        private fun toEntityObjects(items: List<JsonObject>): List<EntityNode> = EntityParser.current().parseEntitiesOutside(items, "user", false).map { EntityNode(it) }
    }
    /**
     * Read once per instance, so getCollectionType and generate agree for the strategy's whole
     * life.
     */
    private val canManageSchedules = FeatureFlags.isEnabled("manageAnyUserSchedule")

    /**
     * Returns null, unlike the other strategies, which return 5.
     */
    override val limit: Int?
        get() = null

    override fun getCollectionType(): CollectionType =
        if (canManageSchedules) ArrayCollectionType("event", "meeting")
        else SingleCollectionType("event")

    override fun createEntity(component: WatchAllComponent): Action {
        val dataModel = component.dataObject

        val schedule_of = UserProfile(dataModel.rootNode()).fullName
        return ActionFactory.shared.eventListAction(schedule_of, dataModel.getEntityList())
    }

    override fun generate(params: Unit): Observable<List<EntityNode>> {
        return if (canManageSchedules) {
            // The reply is parsed with entity type "user" and wrapped into entity nodes before it
            // is emitted.
            ZalveroApiManager.current().getScheduleForUser(viewObj.rootNode().id)
                    .map { toEntityObjects(it) }
                    .toObservable()
        }
        else {
            // The related events are read when generate is called, not when the stream is
            // subscribed.
            Single.just(viewObj.rootNode().getRelated("event")).toObservable()
        }
    }
}
