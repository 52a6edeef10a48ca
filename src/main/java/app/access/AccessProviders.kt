package app.access

import app.access.providers.ProgramMembership
import app.common.data.remote.api.access.config.UserSession as SessionConfig

/**
 * The user's groups, roles and program memberships, as the access rules read them.
 */
object AccessProviders {

    object UserSession {
        fun roleAccessEnabled(): Boolean = globalRoles().isNotEmpty() || programRoles().isNotEmpty()

        /** The program the user belongs to first, 0 for none. */
        fun programId(): Int = programRoles().firstOrNull()?.programId ?: 0

        fun groups(): List<Int> = SessionConfig.groupIdsProvider()

        fun globalRoles(): List<Int> = SessionConfig.roleIdsProvider()

        fun programRoles(): List<ProgramMembership> = SessionConfig.membershipsProvider()
    }

    object CurrentGroup {
        /** The user's first group, 0 for none. */
        fun groupId(): Int = UserSession.groups().firstOrNull() ?: 0
    }

    object ProgramAdmin {
        fun isAdminFor(programId: Int): Boolean =
            UserSession.programRoles().any { it.programId == programId && it.isAdmin }
    }

    fun userHasProgramRoles(): Boolean = UserSession.programRoles().any { it.roles.isNotEmpty() }
}
