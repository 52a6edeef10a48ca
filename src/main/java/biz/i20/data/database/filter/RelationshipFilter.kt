/*
 * Selects entities by their relationships to entities of entityType, optionally limited to
 * entityIds and inverted by the "not" parameter. It works both as a QueryModifier that adds
 * conditions to a Realm query over Item and in memory through filterEntities. Only the in-memory
 * path widens term ids with their children.
 */
package biz.i20.data.database.filter

import biz.i20.data.database.entity.getBooleanOr
import app.access.EntityRepository
import app.access.build
import app.calendar.util.FieldPathJoiner
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.Item
import biz.i20.data.database.model.SearchFilter
import io.realm.RealmQuery
import io.realm.kotlin.oneOf

/**
 * Filter entity nodes by relationship
 */
class RelationshipFilter(
    filter: SearchFilter? = null
) : EntityFilter(filter, "relationship"), QueryModifier {
    /**
     * ids of the related entities; for terms the ids of their children are included
     */
    private val childedIds: List<Int> by lazy(::computeChildedIds)

    /**
     * Read once at construction, so setting "not" later does not change this filter.
     */
    private val negated: Boolean = getBooleanOr("not")

    override fun apply(query: RealmQuery<Item>): RealmQuery<Item> {
        // Negation is applied before build adds its conditions.
        val baseQuery = if(negated) query.not() else query

        return if(entityIds.isNotEmpty())
            baseQuery.build {
                equalTo(FieldPathJoiner.join("relationships",  "entities", "type"), entityType)
                and()
                oneOf(FieldPathJoiner.join("relationships",  "entities", "id"), entityIds.toTypedArray())
            }
        else
            baseQuery.build {
                equalTo(FieldPathJoiner.join("relationships",  "entities", "type"), entityType)
            }
    }
    /**
     * Term 1 with children 2 and 3 gives [1, 2, 3]. Only direct children are added, and the lazy
     * value is fixed at the first filterEntities call.
     */
    private fun computeChildedIds(): List<Int> = if(entityType == "term") {
        val terms = EntityRepository.getStore().findAllModelsByTypeAndIds(entityType, entityIds)
        val termChildren = mutableListOf<EntityNode>()
        terms.forEach { entityNode ->
            termChildren.addAll(entityNode.children)
        }
        (terms + termChildren).distinctBy { it.generatedId }.map { it.id }
    } else
        entityIds

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        return entities.filter {
            // Without ids, any relationship to entityType is enough.
            val hasChildren = if (childedIds.isEmpty()) {
                it.hasRelationshipOfTypes(entityType)
            } else {
                it.hasRelationshipToAny(entityType, childedIds)
            }
            if(negated) !hasChildren else hasChildren
        }
    }

    override fun toString() = "$entityType: $entityIds"


    companion object RelationshipCompanion {
        /**
         * Ids are added to those already parsed, which is none for the null SearchFilter used
         * here.
         */
        fun create(type: String, ids: List<Int>): RelationshipFilter = RelationshipFilter().also {

            it.setValue("entityType", type)
            it.entityIds.addAll(ids)
        }
        fun createWithIds(type: String, vararg ids: Int) = create(type, ids.toList())

    }

}
