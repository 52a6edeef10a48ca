package app.common.data.remote.api.access.config

import biz.i20.data.database.entity.EntityNode

/**
 * How the app builds a query over a set of entities; the app sets the factory at start.
 */
object QueryConfig {
    var queryFactory: (List<EntityNode>) -> Any? = { null }
}
