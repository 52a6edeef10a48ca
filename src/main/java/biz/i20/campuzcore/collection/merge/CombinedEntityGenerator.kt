/*
 * Merges a local and an optional remote entity source into one page. loadPage runs both sources on
 * the given scheduler, replaces an error from either with an empty list, and passes the two lists
 * to Distincter. Paging state comes from the remote source only. The factory builds both sources
 * from the same presenter data object and thread.
 */
package biz.i20.campuzcore.collection.merge

import app.util.types.CollectionType
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * Generator merging a local and an optional remote entity source.
 */
class CombinedEntityGenerator(
    private val localGenerator   : EntityGenerator   ,
    private val remote  : RemoteGenerator?  ,
    private val scheduler: Scheduler) : EntityGenerator {

    override fun hasNextPage(): Boolean {
        // Without a remote source there is no next page, so the combined source then acts as
        // single-page.
        return remote?.hasNextPage() ?: false
    }

    override fun getLoadError(): CollectionType? {
        // Null values from either side are dropped before combining, so a missing remote adds
        // nothing.
        return CollectionType.create(listOfNotNull(localGenerator.getLoadError(),remote?.getLoadError()))
    }

    /**
     * Returning an empty list keeps zip emitting; without it, a failure on one side would end the
     * whole merged stream.
     */
    private fun onLocalError(throwable: Throwable)  = emptyList<EntityNode>()

    private fun onRemoteError(it: Throwable) = emptyList<EntityNode>()

    companion object Factory{

        /**
         * Creates a complex generator merging local db values
         * with an online source.
         */
        fun create(collectionComponent: BaseListPresenter): CombinedEntityGenerator {
            val view= collectionComponent.dataObject
            val local = LocalGenerator(view)
            val remote = RemoteGenerator.create(view,collectionComponent.modelThread)

            return CombinedEntityGenerator(localGenerator = local, remote = remote, scheduler = collectionComponent.modelThread)
        }
    }

    override fun loadAll(): Observable<List<EntityNode>> {
        return super<EntityGenerator>.loadAll()
    }

    override fun loadPage(params: Unit): Observable<List<EntityNode>> {
        val query = params
        // zip emits one merged list for each pair of emissions. Local and remote generators built
        // by the factory each emit once, so one merged list results.
        return Observable.zip(localGenerator.loadPage(query)
            .onErrorReturn(::onLocalError)
            .subscribeOn(scheduler),

            remote?.loadPage(query)
                ?.onErrorReturn(::onRemoteError)
                ?.subscribeOn(scheduler) ?: Observable.just(emptyList()),
            Distincter()
        ).subscribeOn(scheduler)
    }
}
