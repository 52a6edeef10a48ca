/*
 * Base for the generators behind view components. The create method picks a subclass from the
 * component's "strategy" value, and each subclass supplies its items, a limit and the action
 * opened from the component.
 */
package biz.i20.campuzcore.view.strategy

import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.section.component.WatchAllComponent
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityQuery

/**
 * Provides action contents for entities inside view components
 */
abstract class ComponentStrategy(protected val viewObj : EntityQuery) : EntityGenerator {
    companion object {
        fun create(viewComponentObject: EntityQuery) : ComponentStrategy {
            val strategy = viewComponentObject.getString("strategy")
            return when (strategy) {
                "user_me" -> { MyScheduleStrategy(viewComponentObject) }
                "user_another" -> { AnotherUserStrategy(viewComponentObject) }
                "place" -> { PlaceStrategy(viewComponentObject) }
                "section" -> { SectionStrategy(viewComponentObject) }
                else -> {
                    // Any value not listed above falls back to the events and contests related to
                    // the root node.
                    EventsStrategy(viewComponentObject)
                }
            }
        }
    }
    abstract val limit : Int?

    override fun hasMore() : Boolean  = super.hasMore()
    abstract fun createEntity(component: WatchAllComponent) : Action
}
