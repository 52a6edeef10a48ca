package biz.i20.data.database.filter

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter

/**
 * Keeps the entities whose param "key" compares to "value" by "operator" ("==" or "!="), the
 * param read as "valueType" ("boolean", "number" or "string"). An entity without the param
 * reads as false, 0 or "".
 */
class ParamFilter(filter: SearchFilter? = null) : EntityFilter(filter, "param") {

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        val key = getString("key")
        val expected: Any? = when (getString("valueType")) {
            "boolean" -> getBoolean("value")
            "number" -> getDouble("value")
            else -> getString("value")
        }
        val equal = getString("operator") != "!="
        return entities.filter {
            val actual: Any? = when (expected) {
                is Boolean -> it.getBoolean(key)
                is Double -> it.getDouble(key)
                else -> it.getString(key)
            }
            (actual == expected) == equal
        }
    }
}
