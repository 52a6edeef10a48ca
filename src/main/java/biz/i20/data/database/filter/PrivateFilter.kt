/*
 * Limits entities to the session user: a list that resolves to users keeps at most that user's own
 * node, and any other list keeps the nodes related to that user.
 */
package biz.i20.data.database.filter

import app.access.providers.EntityTypes
import app.access.providers.UserSession
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter

class PrivateFilter(filter: SearchFilter?)
    : EntityFilter( filter,"private") {

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {

        // A null resolution counts as not user, so the relationship branch runs.
        val entityTypeFlag = EntityTypes.resolve(entities)

         return if (entityTypeFlag?.matches("user") == true)
            listOfNotNull(findMatchingEntity(entities))
        else
             entities.filter{
                 it.hasRelationshipTo("user", UserSession.userId())
             }
    }

    private fun findMatchingEntity(entities: Collection<EntityNode>): EntityNode? =
        entities.firstOrNull{ it.id == UserSession.userId()}

}
