package biz.i20.campuzcore.broadcast.list

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.model.PagingDataSource
import biz.i20.campuzcore.collection.merge.RemoteGenerator
import biz.i20.campuzcore.paging.limitoffset.LimitOffset
import biz.i20.campuzcore.paging.limitoffset.LimitOffsetPagedSource
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Single

class BroadcastListPage(obj: EntityQuery, component: BaseComponent?) : EntityListComponent(obj, component) {

    companion object


    override fun createModelFlow(): CollectionModel {
        // Maps each page request to a remote load. For example, limit 20 and offset 40 request
        // "broadcasts?limit=20&offset=40".
        val fetcher: (LimitOffset) -> Single<List<EntityNode>> = {
            RemoteGenerator(
                buildUrl(
                    it.limit,
                    it.offset
                ),
                tag = "broadcast_item"
            )
                .loadAll()
                .take(1L)
                .firstOrError()
        }

        val provider = BroadcastPageProvider(fetcher)

        return PagingDataSource(
            this,
            emptyOutput,
            loadMoreSignal,
            provider
        )
    }

    override fun createSyncFilters(): List<ActionItem> {
        val statusSync = StatusFilterAction(activity).createFilterItem(this)
        // Appended after the inherited filters, so the status filter comes last.
        return super.createSyncFilters() + statusSync
    }

    /**
     * Only paging parameters go into the URL; selected statuses are not added here.
     */
    private fun buildUrl(limit: Int, offset: Int): String {
        return "broadcasts?limit=${limit}&offset=${offset}"
    }

    class BroadcastPageProvider(fetcher: (LimitOffset) -> Single<List<EntityNode>>) :
        LimitOffsetPagedSource(fetcher)
}
