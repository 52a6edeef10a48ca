package biz.i20.campuzcore.collection.merge

import biz.i20.campuzcore.paging.PagedSource
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable

interface EntityGenerator: PagedSource<Unit> {
    /** Implementers override one of generate, load or loadPage. */
    fun generate(params: Unit): Observable<List<EntityNode>> = load(params)

    fun load(params: Unit): Observable<List<EntityNode>> = loadPage(params)

    override fun loadPage(params: Unit): Observable<List<EntityNode>> = generate(params)

    /** Implementers override either hasMore or hasNextPage. */
    fun hasMore(): Boolean = false

    override fun hasNextPage(): Boolean = hasMore()

    /** Whether the generated list may be kept for its collection type; by default it is not. */
    fun isCacheable(): Boolean = false

    /**
     * Loads all data with the default params.
     */
    open fun loadAll(): Observable<List<EntityNode>> {
        // Loading everything is the same as loading the single Unit-keyed page.
        return loadPage(Unit)
    }
}
