package biz.i20.campuzcore.search

/**
 * Equality and hashing use the id alone, so a set keeps one filter per id.
 */
abstract class SearchFilter<Data : Any>(private val id: String) {
    // Filters with the same id are considered equal
    override fun equals(other: Any?): Boolean {
        return other is SearchFilter<*> && other.id == id
    }

    override fun hashCode() = id.hashCode()

    abstract fun apply(data: Data): Data
}
