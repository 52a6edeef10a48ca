package biz.i20.data.database.entity

/**
 * Reads a boolean param; a missing key gives [defValue].
 */
fun ParamHolder<*, *>.getBooleanOr(key: String, defValue: Boolean = false): Boolean =
    getBoolean(key, defValue)

fun Collection<Param>.getBooleanOr(key: String, defValue: Boolean = false): Boolean =
    firstOrNull { it.name == key }?.booleanValue ?: defValue

fun ParamHolder<*, *>.readBoolean(key: String): Boolean = getBoolean(key, false)
