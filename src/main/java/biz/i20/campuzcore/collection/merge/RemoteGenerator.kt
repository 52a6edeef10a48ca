/*
 * Fetches entities from one url path through ZalveroApiManager and parses the JSON response into
 * EntityNodes. The factory takes the url from the first request-type entity of an EntityQuery.
 * With no such entity or a blank url, loadPage emits an empty list and hasNextPage returns false.
 * Network and parse errors become an empty list, so the returned observable emits instead of
 * failing.
 */
package biz.i20.campuzcore.collection.merge

import app.calendar.util.ResourceUtils
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * Remote datasource implemented via ZalveroApiManager.
 * Single-page: returns the server response as one page.
 *
 * @param url  URL path used for the initial/only request.
 * @param scheduler  scheduler to observe on.
 */
class RemoteGenerator (private val url: String?=null,
                       private val scheduler: Scheduler?=null,
                       private val tag: String? = null): EntityGenerator{


    override fun hasNextPage(): Boolean {
        // loadPage takes no page argument and requests the same url every time.
        return url!=null && !url.isBlank()
    }

    override fun getLoadError(): CollectionType? {
        // The loop body runs at most once. A break, meaning no type name matched, falls through to
        // return null. Otherwise the first entry of EntityNode.typeNames contained in the url
        // becomes a SingleCollectionType. getUrl() returns the same non-null url checked above.
        while (true){
            val url = url ?: return null
            if (url.isBlank()) return null
            val clazz = EntityNode.typeNames.firstOrNull { getUrl()!!.contains(it) } ?: break
            return SingleCollectionType(clazz)
        }
        return null
    }

    fun getUrl(): String?{
        return url
    }


    companion object Factory{

        fun create(viewObj: EntityQuery,scheduler: Scheduler? = null): RemoteGenerator{
            // Only the first request entity counts. tag stays null, so parseResponse passes an
            // empty tag.
            val request = viewObj.getEntityList().firstOrNull { it.isType("request") }
            return RemoteGenerator(request?.getString("url"),scheduler)
        }
    }

    override fun loadAll(): Observable<List<EntityNode>> {
        return super<EntityGenerator>.loadAll()
    }

    override fun loadPage(params: Unit): Observable<List<EntityNode>> {
        val url = url
        if (url == null || url.isBlank()) return Single.just(emptyList<EntityNode>()).toObservable()

        val single = ZalveroApiManager.current().getContentByPath(url)
        return when {
            // With a scheduler, mapping and error handling run on it once the response arrives.
            // Without one, they run on whatever thread delivers the response.
            scheduler != null -> single
                .observeOn(scheduler)
                .map { l -> parseResponse(l) }
                .onErrorReturn(::onError)
                .toObservable()
            else -> single
                .map { l -> parseResponse(l) }
                .onErrorReturn(::onError)
                .toObservable()
        }
    }

    private fun onError(throwable: Throwable)= emptyList<EntityNode>()

    private fun parseResponse(json: JsonObject): List<EntityNode> {
        // ResourceUtils turns the response object into a JSON list, which is parsed with the tag,
        // and each parsed item is wrapped in an EntityNode.
        val jArray = ResourceUtils.instance.parseJsonList(json)
        val parser = EntityParser.create()
        val entities = parser.parseEntities(jArray, tag ?: "")
        return entities.map { EntityNode(it) }
    }
}
