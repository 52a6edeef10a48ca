package app.util.types

/**
 * Matches exactly one type name, which is also its string form.
 */
class SingleCollectionType (val type: String) : CollectionType {
    override fun matches(type: String): Boolean {
        return type == this.type
    }

    override fun toString(): String {
        return type
    }
}
