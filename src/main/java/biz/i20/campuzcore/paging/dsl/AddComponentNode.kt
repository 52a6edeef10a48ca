package biz.i20.campuzcore.paging.dsl

import biz.i20.campuzcore.paging.addChildNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region

/**
 * Appends a component node of the given type to the region.
 */
fun addComponentNode(region: Region, type: String): EntityQuery = region.addChildNode(type)
