package app.access.providers

import biz.i20.data.database.entity.EntityNode

/**
 * The one type a set of entities shares.
 */
class EntityTypes private constructor(private val type: String) {

    fun matches(type: String): Boolean = this.type == type

    companion object {
        /** Null when the entities are of several types, or there are none. */
        fun resolve(entities: Collection<EntityNode>): EntityTypes? =
            entities.map { it.type }.distinct().singleOrNull()?.let(::EntityTypes)
    }
}
