package biz.i20.campuzcore.list.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.access.EntityRepository as ContentManager
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.NoDataBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.feature.attach.menu.response.ActiveEventsResponse
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.channel.avatar.EventProgressItem
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.auth.session.FireAchievementManager as FireTagManager
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * A list component for current events.
 * Events that are currently in progress.
 */
class NoDataListComponent(q: EntityQuery, hostComponent: BaseComponent? = null) :
    EntityListComponent(q, hostComponent) {

    private var noDataBinding : NoDataBinding? = null

    /**
     * Create a new Data model for the component.
     */
    override fun createModelFlow(): CollectionModel {
        // Data comes from the polling source below, not from the query alone.
        return CollectionDataModel.createDefault(
            this,
            generator = ActiveEventsSource()
        )
    }


    /**
     * Each current event is an event row with its progress and on-air state; a tap picks it for reactions.
     */
    override fun createComponent(itemObj: EntityQuery): ListItem = EventProgressItem(itemObj, this)

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // The base view must be a ViewGroup, or this cast throws.
        val v = super.createView(ctx, group) as ViewGroup

        // Inflated without attaching, then added by hand as the last child. The binding is kept in
        // the field.
        noDataBinding = DataBindingUtil.inflate<NoDataBinding>(
            LayoutInflater.from(ctx), LayoutIds.component_current_events_list_no_data, v, false
        )
        v.addView(noDataBinding!!.root)

        return v
    }


    /**
     * A class for getting current active events.
     * A current active event is still in progress.
     */
    class ActiveEventsSource : EntityGenerator {

        override fun getLoadError(): CollectionType {
            return SingleCollectionType("event")
        }

        override fun hasNextPage(): Boolean {
            return true
        }

        override fun load(params: Unit): Observable<List<EntityNode>> {
            // interval emits first with no initial delay, so the first fetch starts on
            // subscribing and then every 30 seconds. A failed fetch ends the stream.
            return Observable.interval(0, 30, TimeUnit.SECONDS)
                .flatMapSingle { fetchActiveEvents(it) }
                .map { queryEventEntities("event", it) }
                .doOnNext {
                    // Runs on every poll, so events still active are tagged again each time.
                    tagCurrentEvents("event", it)
                }
        }


        /**
         * Fetch information about current active events from the server.
         */
        private fun fetchActiveEvents(it: Long): Single<ActiveEventsResponse> {
            return ZalveroApiManager.current().getActiveEvents(FireTagManager.current().fireEventId)
                .mapErrorsToNetworkException()
        }

        /**
         * Query events from the entity database
         * that match the ones sent from the server if any.
         */
        private fun queryEventEntities(
            type: String,
            it: ActiveEventsResponse
        ): List<EntityNode> {
            val ids = it.events
            val store = ContentManager.getStore()
            // A response with no id list falls back to every stored object of the type.
            return if (ids == null) store.findAllModelsByType(type)
            else store.findAllModelsByTypeAndIds(type,ids)
        }

        /**
         * Tag the events that are currently active.
         */
        private fun tagCurrentEvents(
            type: String,
            events: List<EntityNode>
        ) {
            val tm = TagManager.current()
            events.forEach {
                tm.setTag(type, it.id, "IS_CURRENT_EVENT", true)
            }
        }
    }
}
