/*
 * Wraps an entity node as a partner section, with each field read from the entity once on first
 * access through a lazy delegate and cached afterwards.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject

class Partner(entity: EntityObject) : EntityWrapper<Partner>(entity, ::Partner) {
    val name by lazy { entity.getString("name") }

    /** The section entity this wraps. */
    fun getSection(): EntityObject = entity
    private val info by lazy { entity.getString("info") }
    private val startDate by lazy { entity.getDateTime("dateStart") }
    private val endDate by lazy { entity.getDateTime("dateEnd") }
    private val startEpoch by lazy { entity.getLong("dateStart") }
    private val endEpoch by lazy { entity.getLongOrNull("dateEnd") }
    private val startTime by lazy { entity.getDate("dateStart") }
    private val endTime by lazy { entity.getDate("dateEnd") }
    private val startNanos by lazy { entity.getDate("dateStart").toEpochSecond() }
    private val endNanos by lazy { entity.getDate("dateEnd").toEpochSecond() }
    /**
     * Built from the entity's dates collection rather than from a single named field, unlike the
     * other properties here.
     */
    private val type by lazy { DateRangeList.fromEntities(entity.dates) }
    /**
     * logo and logoImageUrl both read the "logoImageUrl" key, but each has its own lazy cache, so
     * accessing both performs two separate reads.
     */
    val logo by lazy { entity.getString("logoImageUrl") }
    val logoImageUrl by lazy { entity.getString("logoImageUrl") }

    /** The image shown at the top of the section's header. */
    val headerImageUrl by lazy { entity.getString("headerImageUrl") }
}
