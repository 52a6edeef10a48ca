package app.common.data.remote.api.access.config

import biz.i20.data.database.entity.EntityNode

/**
 * Which entities the data layer hands on; the app sets it at start.
 */
object EntityFilterConfig {
    var entityFilter: (EntityNode) -> Boolean = { true }
}
