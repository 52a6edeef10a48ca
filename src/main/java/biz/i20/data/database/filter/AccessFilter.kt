/*
 * Filter registered under the name "access" that keeps every entity, returning the input passed
 * through UnmanagedConverter.unmanagedCopy.
 */
package biz.i20.data.database.filter

import app.access.UnmanagedConverter
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter

class AccessFilter: EntityFilter {
    constructor(filter: SearchFilter? = null) : super(filter, "access")

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        return UnmanagedConverter.unmanagedCopy(entities)
    }

}
