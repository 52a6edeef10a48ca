/*
 * Wraps an entity node and exposes its "name" value, read on first access.
 */
package biz.i20.data.database.education

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.wrapper.EntityWrapper

class NamedRecord(entity: EntityNode) : EntityWrapper<NamedRecord>(entity, ::NamedRecord) {

    val name by lazy {
        entity.getString("name")
    }

}
