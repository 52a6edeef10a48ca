package biz.i20.campuzcore.ui.engine.custom

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.EntityQuery

/**
 * Builders for component types that a project adds on top of the built-in ones. A registered
 * builder takes precedence over the component factory's own types.
 */
object CustomComponentRegistry {

    /**
     * Builds the component for one query, under the given parent.
     */
    fun interface Builder {
        fun create(parent: BaseComponent): BaseComponent
    }

    private val builders = LinkedHashMap<String, (EntityQuery) -> Builder>()

    fun register(type: String, builder: (EntityQuery) -> Builder) {
        builders[type] = builder
    }

    fun unregister(type: String) {
        builders.remove(type)
    }

    /**
     * The builder registered for the query's type, or null when there is none.
     */
    fun find(query: EntityQuery): Builder? = builders[query.type]?.invoke(query)
}
