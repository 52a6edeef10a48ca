package biz.i20.campuzcore.extensions.ui

import biz.i20.campuzcore.paging.addChildNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region

/**
 * Appends a component of [type] to this region.
 */
fun Region.addComponentOfType(type: String, init: EntityQuery.() -> Unit = {}): EntityQuery = addChildNode(type, init)
