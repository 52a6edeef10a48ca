/*
 * Loads entities for a list presenter one page at a time from a LimitOffsetPagedSource. Each
 * reload signal starts a fresh stream. In that stream, the first page replaces the list contents
 * and each later page trigger appends another page. Load state moves to Loading when observation
 * starts, to LoadingMore on each page trigger, and to ITEMS_READY after every portion is applied.
 */
package biz.i20.campuzcore.collection.model

import app.util.types.CollectionType
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.paging.limitoffset.LimitOffset
import biz.i20.campuzcore.paging.limitoffset.LimitOffsetPagedSource
import biz.i20.campuzcore.ui.content.common.collection.model.state.LoadState
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable
import io.reactivex.Scheduler

class PagingDataSource(
        collectionComponent: BaseListPresenter,
        refreshTrigger: Observable<Unit>? = null,
        private val pageTrigger: Observable<Int>,
        private val generator: LimitOffsetPagedSource,
        private val pageSize: Int = 20) : BaseCollectionModel(collectionComponent, refreshTrigger) {

    override fun defineCollectionType(): CollectionType? {
        return generator.getLoadError()
    }

    override fun observeEntities(scheduler: Scheduler): Observable<List<EntityNode>> {
        changeLoadState(LoadState.Loading)
        // switchMap drops the streams from the previous reload when a new reload arrives. The
        // merged initial and paging streams then run side by side, tagging portions REPLACE and
        // ADD respectively.
        return onReload().switchMap {
            Observable.merge(paging(), initialPageRequest())
        }.map(::onNewPortionGenerated).doOnNext { _ -> changeLoadState(LoadState.ITEMS_READY(this)) }
    }

    private fun initialPageRequest(): Observable<DataPortion> {
        return generator.loadPage(LimitOffset(pageSize, 0)).map { list ->
            return@map DataPortion(list, DataPortion.Action.REPLACE)
        }
    }

    override fun hasMore() = generator.hasNextPage()

    /**
     * The emitted page number is ignored, and the offset is the current list size. For example,
     * with 20 items loaded and pageSize 20, the next request is LimitOffset(20, 20). Because of
     * switchMap, a trigger that arrives during a load abandons that load.
     */
    private fun paging(): Observable<DataPortion> {
        return pageTrigger.doOnNext { _ ->
            changeLoadState(LoadState.LoadingMore)
        }.switchMap { pageNumber ->
            generator.loadPage(LimitOffset(pageSize, getEntityList().size))
        }.map { list ->
            return@map DataPortion(list, DataPortion.Action.ADD)
        }
    }

    companion object {
        /**
         * Uses the list's loadMoreSignal as the page trigger and the default page size of 20. When
         * no refresh trigger is given, it reloads on the list's emptyOutput.
         */
        fun create(list : EntityListComponent, refreshTrigger: Observable<Unit>? = list.emptyOutput, generator: LimitOffsetPagedSource) : PagingDataSource {
            return PagingDataSource(list, refreshTrigger, list.loadMoreSignal, generator)
        }
    }
}
