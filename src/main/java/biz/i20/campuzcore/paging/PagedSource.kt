package biz.i20.campuzcore.paging

import biz.i20.data.database.entity.EntityNode
import app.util.types.CollectionType
import io.reactivex.Observable

interface PagedSource<Params>
{
    /**
     * Loads a page of entities for the given params
     */
    fun loadPage(params: Params): Observable<List<EntityNode>>

    /**
     * These defaults describe a source with no load error and no further pages.
     */
    fun getLoadError(): CollectionType?
    {
        return getCollectionType()
    }

    /** The name most sources override; getLoadError reads it. */
    fun getCollectionType(): CollectionType? = null

    fun hasNextPage(): Boolean = false
}
