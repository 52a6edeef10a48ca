package biz.i20.campuzcore.update.diff

import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.campuzcore.util.getTypeOrEmpty
import biz.i20.data.database.entity.EntityNode
import com.google.gson.JsonObject

object EntityMatcher {

    /**
     * An entry matches only when both id and type equal the node's, the same rule CollectionDiffer
     * uses.
     */
    private fun JsonObject.matchesRaw(e: EntityNode) =
        this.getIdOrZero() == e.id && this.getTypeOrEmpty() == e.type

    /**
     * True if the entity is among the diff's entities to delete
     */
    fun matchesCurrent(e: EntityNode, diff: InstanceDiff): Boolean {
        return containsEntity(e, diff.toDelete)
    }

    /**
     * True if the entity is among the diff's entities to update
     */
    fun matchesPrevious(e: EntityNode, diff: InstanceDiff): Boolean {
        return containsEntity(e, diff.toUpdate)
    }

    fun containsEntity(e: EntityNode, entitiesRaw: List<JsonObject>): Boolean {
        // Returns false for an empty list and stops at the first matching entry.
        return entitiesRaw.any { entityRaw -> entityRaw.matchesRaw(e) }
    }


}
