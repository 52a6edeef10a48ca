/*
 * Keeps the entities the session's programs permit. Program nodes pass when they are public or
 * among the user's programs. Other nodes pass when program filtering is off, when they have no
 * programId, or when their program is one of the user's.
 */
package biz.i20.data.database.filter

import app.access.providers.ProgramAccess
import app.access.providers.UserSession
import app.access.providers.programFilterEnabled
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter

class ProgramFilter(
    filter: SearchFilter? = null
): EntityFilter(filter, "program") {
    /**
     * Read once at construction, so later changes to the session's programs are not seen by this
     * instance.
     */
    private val programIds = UserSession.programs().map{ it.id }

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        val filteredEntities = mutableListOf<EntityNode>()

        for(e in entities) {
            val accepted = if(e.type == "program") {
                ProgramAccess.isPublic(e.id)
                        || programIds.contains(e.id)
            } else {
                if(programFilterEnabled()) {
                   val programId = e.programId //get entity's programId if any
                    programId == null || programIds.contains(programId)
                } else {
                    true
                }

            }

            //add entity to filtered entities if accepted
            if(accepted) filteredEntities.add(e)
        }

        return filteredEntities
    }
}
