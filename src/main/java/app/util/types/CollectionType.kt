/*
 * Defines a test of whether a type name fits a collection type, plus a factory that merges several
 * collection types into the smallest fitting implementation.
 */
package app.util.types

interface CollectionType {
    fun matches(type: String): Boolean

    companion object TypeFactory {
        // Merges the types of all given collection types; duplicates in the input give null
        fun create(collectionTypes: List<CollectionType>): CollectionType? {
            // The shown classes do not override equals, so a duplicate here means the same
            // instance appears twice.
            if (collectionTypes.distinct().size == collectionTypes.size) {
                return collectionTypes.map {
                    when (it) {
                        is SingleCollectionType -> listOf(it.type)
                        is ArrayCollectionType -> it.types.toList()
                        else -> listOf<String>()
                    }
                }.flatten().distinct().let {
                    // e.g. Single "a" plus Array "a", "b" merges to two names and gives an
                    // ArrayCollectionType; other implementations add no names.
                    when (it.size) {
                        0 -> null
                        1 -> SingleCollectionType(it.single())
                        else -> ArrayCollectionType(*it.toTypedArray())
                    }
                }
            } else {
                return null
            }
        }
    }
}
