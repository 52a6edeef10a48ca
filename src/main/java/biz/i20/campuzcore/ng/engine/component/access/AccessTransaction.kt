/*
 * A single access record: author, time, status, content reference, place, event and request
 * details.
 */
package biz.i20.campuzcore.ng.engine.component.access

import java.util.UUID

data class AccessTransaction(
    val authorId: Int?,
    val uuid: String = UUID.randomUUID().toString(),
    val timestamp: Long,
    val status: AccessStatus,
    val contentId: Int?,
    val contentType: String?,
    val place: AccessPlace? = null,
    val event: AccessEvent? = null,
    val comment: String?,

    val type: String?,
    val url: String?,
    val uid: Int? = null
) {
    companion object {}

    /**
     * Only uuid decides equality. Because uuid defaults to a fresh random value, two records built
     * without an explicit uuid never compare equal, even when every other field matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessTransaction) return false

        if (uuid != other.uuid) return false

        return true
    }

    /**
     * Hashes only uuid, which matches equals.
     */
    override fun hashCode(): Int {
        return uuid.hashCode()
    }


}
