/*
 * Holds a start and end time of day, taken directly or from the time parts of an entity's
 * dateStart and dateEnd, and tests whether two such ranges overlap.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject
import org.threeten.bp.LocalTime

data class LocalTimeRange(
    val start: LocalTime,
    val end: LocalTime

) {
    constructor(entity: EntityObject) : this(
        entity.getDateTime("dateStart").toLocalTime(),
        entity.getDateTime("dateEnd").toLocalTime()
    )

    fun overlaps(range: LocalTimeRange): Boolean {
        val a1 = range.start.plusSeconds(1)..range.end.minusSeconds(1)
        val a2 = start.plusSeconds(1)..end.minusSeconds(1)
        return start == range.start || end == range.end || a1.contains(start) || a2.contains(range.start) || a2.contains(
            range.end
        )
    }


}
