/*
 * Wraps an entity node as an education entry whose education id is lazily resolved through
 * EntityRepository into a NamedRecord.
 */
package biz.i20.data.database.education

import app.access.EntityRepository
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.wrapper.EntityWrapper

class EducationBlock(entity: EntityNode): EntityWrapper<EducationBlock>(entity, ::EducationBlock) {
    val education: NamedRecord? by lazy { EntityRepository.findEntity("education", entity.getInt("education"))?.let { NamedRecord(it) } }
    private val from by lazy { entity.getString("from") }
    private val to by lazy { entity.getString("to")  }

    /**
     * Requires a resolved education and both keys present; their values go unchecked.
     */
    fun hasValidRange() = education != null && listOf("from", "to").all { entity.hasKey(it) }
}
