/*
 * Contract for a collection's data: a stream of full entity lists, side streams for changed
 * batches, deleted batches and load state, and removal or deletion by filter. It also covers a
 * refresh request, a check for further pages, and the collection type.
 */
package biz.i20.campuzcore.collection.model

import app.util.types.CollectionType
import biz.i20.campuzcore.ui.content.common.collection.model.state.LoadState
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable
import io.reactivex.Scheduler

interface CollectionModel {

    fun refresh()

    fun observeSomeEntitiesChanged(scheduler: Scheduler) : Observable<List<EntityNode>>

    fun observeEntities(scheduler: Scheduler) : Observable<List<EntityNode>>

    fun getEntities(): List<EntityNode>

    fun removeEntities(info: SimpleEntityFilter)

    fun observeSomeEntitiesDeleted(scheduler: Scheduler) : Observable<List<EntityNode>>

    fun deleteEntities(info: FlaggedPortion)

    fun observeLoadState(): Observable<LoadState>

    fun hasMore() : Boolean

    fun defineCollectionType() : CollectionType?

}
