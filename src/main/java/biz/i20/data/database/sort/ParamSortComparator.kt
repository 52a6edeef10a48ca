/*
 * Orders entity nodes by a named parameter, using boolean, number or string comparison according
 * to the parameter's value type.
 */
package biz.i20.data.database.sort

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Param
import biz.i20.data.database.entity.getBooleanOr

class ParamSortComparator(private val paramName: String) : Comparator<EntityNode> {

    private var cachedType: Param.ValueType? = null

    // The value type is taken from the first compared pair and cached
    private fun resolveType(lhs: EntityNode, rhs: EntityNode): Param.ValueType? {
        // If neither node has the parameter, null is cached and the lookup runs again on the next
        // pair. Once a type is found, it is used for every later pair.
        return cachedType ?: run {
            val t = (lhs.findParam(paramName) ?: rhs.findParam(paramName))?.valueType
            cachedType = t
            t
        }
    }

    override fun compare(lhs: EntityNode, rhs: EntityNode): Int {
        // A null or unlisted type gives 0, so the two nodes count as equal.
        return when (resolveType(lhs, rhs)) {
            Param.ValueType.BOOLEAN -> compareBoolean(paramName, lhs, rhs)
            Param.ValueType.NUMBER -> compareNumber(paramName, lhs, rhs)
            Param.ValueType.STRING -> compareString(paramName, lhs, rhs)
            else -> 0
        }
    }

    private fun compareBoolean(name: String, lhs: EntityNode, rhs: EntityNode): Int {
        val lv = lhs.getBooleanOr(name)
        val rv = rhs.getBooleanOr(name)
        // True sorts before false: (true, false) gives -1 and (false, true) gives 1.
        return if (lv != rv) (if (lv) -1 else 1) else 0
    }

    private fun compareNumber(name: String, lhs: EntityNode, rhs: EntityNode): Int {
        return lhs.getDouble(name).compareTo(rhs.getDouble(name))
    }

    private fun compareString(name: String, lhs: EntityNode, rhs: EntityNode): Int {
        // Case is ignored, so "apple" and "Apple" compare as equal.
        return lhs.getString(name).compareTo(rhs.getString(name), ignoreCase = true)
    }

    override fun toString(): String {
        return "Сортировать по $paramName"
    }
}
