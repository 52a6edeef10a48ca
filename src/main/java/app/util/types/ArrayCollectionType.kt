/*
 * Matches a type name against any of several names, printed as a bracketed list such as "[a, b]".
 */
package app.util.types

class ArrayCollectionType (vararg val types: String) : CollectionType {
    constructor(types: List<String>) : this(*(types.toTypedArray()))

    override fun matches(type: String): Boolean {
        return types.contains(type)
    }

    override fun toString(): String {
        return "[${types.joinToString(", ")}]"
    }
}
