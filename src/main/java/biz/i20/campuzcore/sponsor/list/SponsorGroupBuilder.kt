/*
 * Splits loaded entities into titled sections, one for each sponsor relation the data source
 * filled with ids, ordered by the position of the relation's filter. Each section's entities are
 * tagged with the relation's viewMode, which SponsorList reads to choose a grid or a full item
 * component.
 */
package biz.i20.campuzcore.sponsor.list

import android.graphics.Typeface
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.data.database.OrderedComparator
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.EntityFilter

class SponsorGroupBuilder(
        private val sponsorList: SponsorList
) : SectionGrouper {

    private fun sortedRelations() = sponsorList.entities.sortedWith(RelTypeComparator(
        sponsorList.filters
    ))
    private fun createTitle(entity: EntityNode) = ComponentModel(
        entity.getString("name"),
        titleTypeface = Typeface.DEFAULT_BOLD
    )

    // Orders relations by the position of their filter; relations without a filter go last
    class RelTypeComparator(
            private val relTypes: List<EntityFilter>
    ) : Comparator<EntityNode> {
        override fun compare(o1: EntityNode, o2: EntityNode): Int {
            val v1 = relTypes.indexOfFirst { it.getString("relType") == o1.getString("relType") }
            // The large sentinel puts relations without a filter after all matched ones, and
            // sortedWith is stable, so those keep their original order. With filters [A, B],
            // relations B, X, A sort as A, B, X.
            val index1 = if (v1 >= 0) v1 else 99999999

            val v2 = relTypes.indexOfFirst { it.getString("relType") == o2.getString("relType") }
            val index2 = if (v2 >= 0) v2 else 99999999

            return compareValues(index1, index2)
        }

    }

    override fun group(data: List<EntityNode>) : List<EntityGroup> {
        val relTypes = sortedRelations()

        // With no relations, all data goes into a single group.
        if (relTypes.isEmpty()) return listOf(EntityGroup(
            data = data
        ))

        return relTypes.mapNotNull {
            val entityIds = sponsorList.entityGroups[it] ?: emptyList()

            if (entityIds.isEmpty()) {
                return@mapNotNull null
            }

            val viewMode = it.getString("viewMode")
            val title = createTitle(it)
            // Entities whose ids belong to no relation, including ungroupedIds, end up in no
            // section.
            val sectionEnts = data.filter { e2 -> entityIds.contains(e2.id) }
            val orderedIds = OrderedComparator.forIds(entityIds).sorted(sectionEnts).onEach { entity ->
                entity.setValue("viewMode", viewMode)
            }

            EntityGroup(title, orderedIds)
        }
    }
}
