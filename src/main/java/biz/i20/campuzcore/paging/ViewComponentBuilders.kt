package biz.i20.campuzcore.paging

import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region

/**
 * Appends a view component of [type] to this region, after the ones it holds.
 */
fun Region.viewComponent(type: String, init: EntityQuery.() -> Unit = {}): EntityQuery =
    addChildNode(type, init)

@JvmName("viewComponentIn")
fun viewComponent(region: Region, type: String, init: EntityQuery.() -> Unit = {}): EntityQuery =
    region.viewComponent(type, init)
