/*
 * Loads one page of entities for a query by combining a local source with up to two optional
 * sources. The flags turn on the pending schedule (useCache) and the contests API (useApi).
 * Whichever of these two are enabled are zipped and their lists concatenated, and that combined
 * list is then zipped with the local query result through Distincter. With both flags off, only
 * the local result is emitted. Each call builds new sources, and params is unused.
 */
package biz.i20.campuzcore.component

import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.paging.PagedSource
import biz.i20.campuzcore.collection.merge.Distincter
import biz.i20.campuzcore.collection.merge.LocalGenerator
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.schedule.PendingScheduleSync
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import app.util.types.ArrayCollectionType
import app.util.types.CollectionType
import io.reactivex.Observable
import io.reactivex.Single

class MergedEntitySource(private val viewObj: EntityQuery,
                         private val useCache: Boolean,
                         private val useApi: Boolean) : PagedSource<Unit> {
    companion object {
        /**
         * Parses the response data as "contest" entities and wraps each one in a node.
         */
        private fun loadContests(response: ListResponse<com.google.gson.JsonObject>): List<EntityObject> {
            return EntityParser.getInstance().parse(
                    response.data,
                    "contest"
            ).map { EntityObject(it) }
        }

        /**
         * Concatenates in argument order, so cache results come before API results; each argument
         * must be a List of nodes.
         */
        private fun mergeLists(vararg lists: Any?): List<EntityObject> {
            return ArrayList<EntityObject>().apply {
                lists.forEach { addAll(it as List<EntityObject>) }
            }
        }
    }

    override fun getLoadError(): CollectionType
        = ArrayCollectionType("event", "meeting", "contest", "section")

    override fun loadPage(params: Unit): Observable<List<EntityObject>> {
        // Each source is null when its flag is off, and listOfNotNull then drops it.
        val cacheSource: Single<List<EntityObject>>? = if (useCache) PendingScheduleSync.getInstance().getMySchedule() else null
        val apiSource: Single<List<EntityObject>>? = if (useApi) ZalveroApiManager.getInstance().getContests().unwrapResponse().map { loadContests(it) } else null
        val sources = listOfNotNull(cacheSource, apiSource)

        // Remote results are only combined with the local ones when at least one remote source is enabled
        val remoteSource = if (sources.isEmpty()) null else {
            // Zip waits for every enabled source, so one failing source fails the combined result.
            Single.zip(sources) { mergeLists(*it) }
        }
        // Only the first list emitted by the local generator is used; if it emits nothing,
        // firstOrError signals an error.
        val localSource = LocalGenerator(viewObj)
                .loadAll()
                .firstOrError()

        return remoteSource?.let {
            // Combines the local list and the merged list through Distincter into a single
            // emission.
            Single.zip(localSource, remoteSource, Distincter())
                    .toObservable()
        } ?: localSource.toObservable()
    }
}
