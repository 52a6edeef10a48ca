/*
 * Holds one education entry while the profile is being edited and converts it to and from
 * UserEducation. Its identity rests on a generated uuid, not on its contents.
 */
package biz.i20.campuzcore.profile.edit

import biz.i20.data.database.entity.EntityNode
import domain.api.base.core.model.user.UserEducation
import app.access.EntityRepository
import java.util.UUID

class PendingEducation(
        val uuid: String = UUID.randomUUID().toString(),
        private val level: Int = 0,
        var degree: EntityNode? = null,
        var startYear: Int? = null,
        var endYear: Int? = null
) {
    companion object Factory {


        fun fromUserEducation(userEducation: UserEducation): PendingEducation {
            // A missing level becomes 0. The degree is looked up among the "education" entities
            // only when a degree id is present; otherwise it stays null.
            val level = userEducation.level ?: 0
            val degree = userEducation.degreeId?.run {
                EntityRepository.findEntity("education", userEducation.degreeId?.toInt() ?: 0)
            }
            // No uuid is passed, so each conversion gets a fresh random one, and two conversions
            // of the same record are not equal.
            return PendingEducation(
                    level = level,
                    degree = degree,
                    startYear = userEducation.startYear,
                    endYear = userEducation.endYear
            )
        }
    }

    fun toUserEducation() = UserEducation(
            level,
            degree?.id,
            startYear,
            endYear
    )

    /**
     * Two entries are equal when they have the same uuid.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingEducation) return false

        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }
}
