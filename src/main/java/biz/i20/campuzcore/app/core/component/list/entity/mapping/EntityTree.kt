package biz.i20.campuzcore.app.core.component.list.entity.mapping

import biz.i20.data.database.entity.EntityNode

/**
 * The entities of a list whose menu rows expand in place: the collection's entities, each
 * expanded one followed by its children (which may expand in turn).
 */
class EntityTree {

    private val roots = mutableListOf<EntityNode>()
    private val expanded = mutableListOf<EntityNode>()

    /** Adds the collection's entities; ones already held are kept once. */
    fun addEntities(entities: List<EntityNode>) {
        entities.filterNot { e -> roots.any { it.isSameEntity(e) } }.let { roots.addAll(it) }
    }

    /** Expands the entity, so its children follow it. */
    fun addEntity(entity: EntityNode) {
        if (expanded.none { it.isSameEntity(entity) }) expanded.add(entity)
    }

    fun getEntities(): List<EntityNode> = roots.flatMap(::withExpandedChildren)

    private fun withExpandedChildren(entity: EntityNode): List<EntityNode> =
        if (expanded.any { it.isSameEntity(entity) }) {
            listOf(entity) + entity.children.flatMap(::withExpandedChildren)
        } else {
            listOf(entity)
        }
}
