/*
 * Keeps only the entities for which FeatureFlags.canIChatWithThisUser returns true, as an
 * EntityFilter built from an optional SearchFilter.
 */
package biz.i20.campuzcore.filter

import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.model.SearchFilter

class CanChatFilter(filter: SearchFilter? = null): EntityFilter(filter, "filterCanIChatWithUser") {

    override fun filterEntities(entities: List<EntityObject>): List<EntityObject> {
        // Input order is kept, and an empty list gives an empty list.
        return entities.asSequence()
                .filter(FeatureFlags::canIChatWithThisUser)
                .toList()
    }

}
