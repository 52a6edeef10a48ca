/*
 * Produces the local page for the sponsor list: the view's base entities followed by every entity
 * each configured filter yields. Running the filters through FilterGroupAssigner also records the
 * per-relation grouping.
 */
package biz.i20.campuzcore.sponsor.list

import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.collection.merge.LocalGenerator
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.EntityFilter
import io.reactivex.Observable
import io.reactivex.Single

class SponsorDataSource(
        private val sponsorList: SponsorList
) : LocalGenerator(sponsorList.dataObject) {

    private val filters = getView().getFilters()

    private val filterGrouper = FilterGroupAssigner(
        sponsorList
    )

    private fun filterEntities(staticFilter: EntityFilter): List<EntityNode> {
        return filterGrouper.assign(staticFilter)
    }

    override fun getCollectionType(): CollectionType = SingleCollectionType("organization")

    override fun loadPage(params: Unit): Observable<List<EntityNode>> {
        // Clearing first stops grouping from a previous load from leaking in, because each filter
        // only adds or replaces entries.
        sponsorList.ungroupedIds.clear()
        sponsorList.entityGroups.clear()

        val baseList = getEntities()

        val filtered = mutableListOf<EntityNode>()
        filters.forEach { f ->
            filtered.addAll(filterEntities(f))
        }
        // An entity found both in the base list and by a filter appears twice.
        return Single.just(baseList + filtered).toObservable()
    }


}
