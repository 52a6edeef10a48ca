/*
 * Supplies entities held by an EntityQuery. loadPage returns the query's entities, minus those of
 * type request, followed by whatever each of its filters yields, as one immediate emission.
 * getLoadError builds a CollectionType from those entities and from the content filters' types.
 * hasNextPage falls back to the interface default through hasMore, which gives false unless a
 * subclass overrides it.
 */
package biz.i20.campuzcore.collection.merge

import app.util.types.ArrayCollectionType
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.filter.ContentFilter
import biz.i20.data.database.filter.EntityFilter
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Local datasource (entities + filters).
 */
open class LocalGenerator(private val viewObj: EntityQuery): EntityGenerator {
    protected fun getEntities(): List<EntityNode> {
        return getEntitiesWithoutRequest()
    }
    protected fun getView(): EntityQuery{
        return viewObj
    }
    private fun getFilters() : List<EntityFilter> {
        return viewObj.getFilters()
    }
    override fun hasNextPage(): Boolean {
        return super<EntityGenerator>.hasNextPage()
    }

    /**
     * Gives null when there are no filters or none is a ContentFilter. One type gives a
     * SingleCollectionType, and two or more give an ArrayCollectionType. For example, filters
     * [ContentFilter a, another filter, ContentFilter b] give ArrayCollectionType([a, b]).
     */
    private fun buildFilterQuery(): CollectionType? {
        val filters = getFilters()
        return when{
            filters.isEmpty() -> null
            else -> filters.filterIsInstance<ContentFilter>()
                .let { cFilters ->
                    when{
                        cFilters.isEmpty() -> null
                        else -> cFilters.map {it.type }
                            .let {
                                when(it.size){
                                    0 -> null
                                    1 -> {
                                        SingleCollectionType(it.first())
                                    }else -> {
                                    ArrayCollectionType(it)
                                }
                                }
                            }
                    }
                }
        }
    }
    override fun getLoadError(): CollectionType? {
        val list = mutableListOf<CollectionType?>()

        // A part is only added when its source is non-empty. A null from buildFilterQuery is
        // dropped before CollectionType.create.
        if(getEntitiesWithoutRequest().isNotEmpty()){
            list.add(BaseListPresenter.buildFilter(getEntitiesWithoutRequest()))
        }
        if(getFilters().isNotEmpty()){
            list.add(buildFilterQuery())
        }
        return CollectionType.create(list.filterNotNull())
    }



    private fun getEntitiesWithoutRequest(): List<EntityNode> {
        // Entities of type request carry the url that RemoteGenerator.create reads, and this keeps
        // them out of local results.
        return viewObj.getEntityList().filterNot { it.isType("request") }
    }
    override fun loadAll(): Observable<List<EntityNode>> {
        return super<EntityGenerator>.loadAll()
    }

    override fun loadPage(params: Unit): Observable<List<EntityNode>> {
        // Filter results are appended after the entities without deduplication, and Distincter
        // passes a local-only list through unchanged.
        val local = getEntities()
        val filteredList = arrayListOf<EntityNode>()
            getFilters().forEach { filter ->
                filteredList.addAll(filter.getFilteredEntities())
            }
        // Both lists are built when loadPage is called, not on subscription.
        return Single.just(local + filteredList).toObservable()
    }
}
