/*
 * Describes an item by its program id and its access entries, which accessWrapper reads.
 */
package app.access

interface AccessFilter<T, R> {
    fun getProgramId(item: T): Int?
    fun toAccessList(item: T): List<R>
    val accessWrapper: AccessWrapper<R>
}
