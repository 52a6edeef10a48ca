/*
 * Records which entities a static filter yields in the SponsorList's shared grouping state, keyed
 * by the sponsor relation whose relType matches the filter.
 */
package biz.i20.campuzcore.sponsor.list

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.EntityFilter

class FilterGroupAssigner(
        private val sponsorList: SponsorList
) {

    fun assign(staticFilter: EntityFilter): List<EntityNode> {
        val relType = sponsorList.entities.firstOrNull {
            it.getString("relType") == staticFilter.getString(
                    "relType"
            )
        }
        val entities = staticFilter.getFilteredEntities()
        val entityIds = entities.map { it.id }

        // Ids of filters without a matching relation type are kept ungrouped
        if (relType == null) {
            sponsorList.ungroupedIds.addAll(entityIds)
        } else {
            // Assignment replaces any ids stored earlier for the same relation instead of adding
            // to them.
            sponsorList.entityGroups[relType] = entityIds
        }

        return entities
    }
}
