package biz.i20.campuzcore.ng.engine.component.meeting.detail

import biz.i20.data.database.entity.EntityNode
import com.google.gson.annotations.SerializedName

/**
 * Represents a role for a meeting.
 * For the serialized value see [MeetingRole.getMachineName].
 */
enum class MeetingRole(private val machineName: String) {
    /**
     * Indicates that a person has been invited to a meeting
     */
    @SerializedName("invited")
    INVITED("invited"),

    /**
     * Indicates that a person has accepted a meeting
     */
    @SerializedName("accepted")
    ACCEPTED("accepted"),

    /**
     * Indicates that a person has declined a meeting.
     */
    @SerializedName("declined")
    DECLINED("declined"),

    /**
     * Indicates that a person is the author of a meeting.
     */
    @SerializedName("author")
    AUTHOR("author");

    /**
     * @return The machine name of the role.
     */
    public fun getMachineName(): String {
        return machineName
    }

    override fun toString(): String {
        return this.getMachineName()
    }

    companion object {

        /**
         * Tries to find a [MeetingRole] that matches the given machine name.
         * This search is case sensitive.
         * @return Enum constant or null if nothing matching was found.
         */
        public fun findByMachineName(machineName: String): MeetingRole? {
            // Exact, case-sensitive comparison; an unknown or differently cased value gives null
            // rather than an exception.
            return values().find { it.getMachineName() == machineName }
        }

        /**
         * Reads the role from the "status" field of an [EntityNode].
         * @return null if the entity is null or no role matches.
         */
        public fun fromUser(entity: EntityNode?): MeetingRole? = fromEntity(entity)

        public fun fromEntity(entity: EntityNode?): MeetingRole? {
            if (entity == null) {
                return null
            }
            return findByMachineName(entity.getString("status"))
        }
    }
}
