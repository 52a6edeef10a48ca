/*
 * Reads an invitation's status and active flag from its entity node while inheriting everything
 * UserProfile exposes; both values are computed on first access and then cached.
 */
package biz.i20.data.database.education

import biz.i20.data.database.entity.EntityNode

class InvitationEntry(entity: EntityNode) : UserProfile(entity) {

    val status by lazy {
        val string = entity.getString("status")
        // Yields null when the stored string matches no machineName, so a value such as "pending"
        // gives a null status rather than an error.
        InvitationStatus.fromMachineName(string)
    }

    /** An entry counts as active unless its "isActive" param says otherwise. */
    val isActive by lazy { entity.getBoolean("isActive", true) }

    enum class InvitationStatus(val machineName: String) {
        AUTHOR("author"),
        ACCEPTED("accepted"),
        INVITED("invited"),
        DECLINED("declined");

        companion object {
            fun fromMachineName(machineName: String): InvitationStatus? {
                // Compares against each constant's machineName in declaration order and returns
                // the first exact, case-sensitive match.
                return values().firstOrNull { it.machineName == machineName }
            }
        }
    }

}
