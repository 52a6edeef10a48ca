/*
 * Selects entity nodes by id or, when no id is set, by type together with subtype id; a filter
 * with neither never matches. filter and matches share this rule, while matchesTypeAndId compares
 * only the filter's own type and subtype.
 */
package biz.i20.campuzcore.collection.model

import biz.i20.data.database.entity.EntityNode

open class EntityFilter(
    private val subtypeId: Int?,
    private val entityType: String?,
    private val entityId: Int?
) {

    fun filter(entities: List<EntityNode>): List<EntityNode> {
        val result = mutableListOf<EntityNode>()
        // The id takes precedence: with entityId 5 and a type set, only nodes whose id is 5 are
        // kept. Empty input gives an empty list.
        val check : (EntityNode) -> Boolean = when {
            entityId != null -> {
                { entityId == it.id }
            }
            entityType != null && subtypeId != null -> {
                { entityType == it.type && subtypeId == it.subtypeId }
            }
            else -> {
                { false }
            }
        }

        for (e in entities) {
            if (check(e)) {
                result.add(e)
            }
        }

        return result
    }

    /**
     * False whenever the filter's own type or subtype is null, whatever the arguments are.
     */
    fun matchesTypeAndId(subtypeId: Int, entityType: String): Boolean {
        return this.entityType != null
                && this.subtypeId != null && this.entityType == entityType
                && this.subtypeId == subtypeId
    }

    fun matches(e: EntityNode): Boolean = when {
        entityId != null -> {
            entityId == e.id
        }
        entityType != null && subtypeId != null -> {
            entityType == e.type && subtypeId == e.subtypeId
        }
        else -> {
            false
        }
    }

    fun getSubtypeId(): Int? {
        return subtypeId
    }

    fun getEntityType(): String? {
        return entityType
    }

    fun getEntityId() : Int? {
        return entityId
    }
}
