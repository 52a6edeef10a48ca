/*
 * Provides the list of groups for group selection, merging locally stored group entities with
 * those under the remote "groups" reference. The search runs once on construction, so results are
 * pending before anyone subscribes.
 */
package biz.i20.campuzcore.group.selection

import biz.i20.campuzcore.collection.merge.CombinedEntityGenerator
import biz.i20.campuzcore.collection.merge.LocalGenerator
import biz.i20.campuzcore.collection.merge.RemoteGenerator
import biz.i20.campuzcore.search.SearchEngine
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.filter.ContentFilter

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GroupListSource : SearchEngine<Unit, List<EntityNode>>() {

    /**
     * The search starts at construction with the only possible parameter, Unit.
     */
    init {
        search(Unit)
    }

    /**
     * Only the first combined emission is used; if the combined stream completes without emitting,
     * firstOrError fails the Single.
     */
    override fun rawSearch(parameters: Unit): Single<List<EntityNode>> {
        val local = LocalGenerator(EntityQuery().apply {
            addFilters(listOf(ContentFilter.create("group")))
        })

        val baseRef = ZalveroServerInfoStorage.getInstanceWrapper().getDatabase().getReference()
        val remote = RemoteGenerator(baseRef + "groups")

        return CombinedEntityGenerator(
                local, remote, Schedulers.io()
        ).generate(Unit).firstOrError()
    }

}
