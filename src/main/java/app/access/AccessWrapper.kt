/*
 * Reads an access entry's global roles, groups, roles and visibility.
 */
package app.access

interface AccessWrapper<T> {
    fun getGlobalRoles(item: T): List<Int>

    fun getGroups(item: T): List<Int>

    fun getRoles(item: T): List<Int>

    fun getVisibility(item: T): String
}
