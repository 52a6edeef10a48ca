/*
 * Decides whether the user may see an item through one of its access entries, and orders or trims
 * lists of those entries. selectCheck returns a RoleAccessCheck filled from the session when role
 * access is on, or else FullAccess, which only matches entries carrying the current group. Each
 * check reads entry groups and roles through the filter's accessWrapper and asks the filter for
 * the item's program id.
 */
package app.access

import app.access.AccessProviders.UserSession

object AccessRules {

    fun selectCheck(): AccessCheck =
        if (UserSession.roleAccessEnabled()) {
            // toMap keeps the last roles list if the session repeats a program id.
            RoleAccessCheck(
                programId = UserSession.programId(),
                groups = UserSession.groups(),
                globalRoles = UserSession.globalRoles(),
                programRoles = UserSession.programRoles().map { it.programId to it.roles }.toMap()
            )
        } else {
            AccessRules.FullAccess
        }

    /**
     * Entries with visibility "hide" rank before all others, and any two other entries compare
     * equal, so the stable sortedWith keeps their given order.
     */
    private fun <R> compareVisibility(accessWrapper: AccessWrapper<R>, a: R, b: R): Int = when {
        accessWrapper.getVisibility(a) == "hide" && accessWrapper.getVisibility(b) == "hide" -> 0
        accessWrapper.getVisibility(a) == "hide" -> -1
        accessWrapper.getVisibility(b) == "hide" -> 1
        else -> 0
    }

    fun <R> sortByVisibility(accesses: List<R>, accessWrapper: AccessWrapper<R>): List<R> = accesses.sortedWith(Comparator<R> { a, b ->
        compareVisibility(accessWrapper, a, b)
    })

    /**
     * Keeps only entries that name at least one group, role or global role.
     */
    fun <R> filterVisible(accesses: List<R>, accessWrapper: AccessWrapper<R>): List<R> = accesses.filter { thing ->
        accessWrapper.getGroups(thing).any() || accessWrapper.getRoles(thing).any() || accessWrapper.getGlobalRoles(thing).any()
    }

    abstract class AccessCheck {
        fun hasOverlap(first: List<Int>, second: List<Int>): Boolean = first.intersect(second).any()
        abstract fun <T, R> matches(item: T, access: R, accessFilter: AccessFilter<T, R>): Boolean
    }

    object FullAccess : AccessCheck() {
        override fun <T, R> matches(item: T, access: R, accessFilter: AccessFilter<T, R>): Boolean {
            val groupId: Int = AccessProviders.CurrentGroup.groupId()
            return accessFilter.accessWrapper.getGroups(access).contains(groupId)
        }
    }

    class RoleAccessCheck(
        private val programId: Int = UserSession.programId(),
        private val groups: List<Int> = UserSession.groups(),
        private val globalRoles: List<Int> = UserSession.globalRoles(),
        private val programRoles: Map<Int, List<Int>> = UserSession.programRoles().map { it.programId to it.roles }.toMap()
    ) : AccessCheck() {

        override fun <T, R> matches(item: T, access: R, accessFilter: AccessFilter<T, R>): Boolean {
            val w = accessFilter.accessWrapper
            val accessProgramRoles = w.getRoles(access)
            return when {
                // Entry roles are compared with the session's program id, not with the user's
                // roles.
                accessProgramRoles.any() && accessProgramRoles.contains(programId) -> true
                hasOverlap(w.getGroups(access), groups) -> true
                // Entry global roles are matched against the roles resolved for the item's
                // program, e.g. program 7 with programRoles {7: [3]} and entry global roles [3]
                // matches.
                hasOverlap(w.getGlobalRoles(access), resolveRoles(item, accessFilter)) -> true
                else -> false
            }
        }

        private fun <T, R> resolveRoles(item: T, accessFilter: AccessFilter<T, R>): List<Int> {
            val itemProgramId = accessFilter.getProgramId(item)
            val userHasProgramRoles = AccessProviders.userHasProgramRoles()

            return when {
                // Program roles are used only when the user has some, the item has a program and
                // the user is not its admin. A program missing from the map yields an empty list,
                // so this branch never matches on global roles.
                userHasProgramRoles && itemProgramId != null && !AccessProviders.ProgramAdmin.isAdminFor(itemProgramId) -> {
                    programRoles[itemProgramId].orEmpty()
                }
                else -> globalRoles
            }
        }
    }
}
