/*
 * Wraps an entity node as a booking, exposing its fields as lazy properties: each value is read
 * from the entity on first access and then cached, so later reads return it without another
 * lookup.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject

class Booking(entity: EntityObject) : EntityWrapper<Booking>(entity, ::Booking) {
    val name by lazy { entity.getString("name") }
    val info by lazy { entity.getString("info") }
    val author by lazy { entity.getInt("author") }
    private val format by lazy { entity.getString("format") }
    val phone by lazy { entity.getString("phone") }
    val recordStatus by lazy { entity.getString("recordStatus") }
    // Null when recordStatus matches no known status
    val status: Status? by lazy { Status.values().firstOrNull { it.machineName == recordStatus } }
    val startDate by lazy { entity.getDateTime("dateStart") }
    private val endDate by lazy { entity.getDateTime("dateEnd") }
    private val startEpoch by lazy { entity.getLong("dateStart") }
    private val endEpoch by lazy { entity.getLongOrNull("dateEnd") }
    val startTime by lazy { entity.getDate("dateStart") }
    /**
     * A plain getter over startTime, so every call returns the same cached value rather than
     * reading the entity again.
     */
    val dateStartZoned get() = startTime
    private val endTime by lazy { entity.getDate("dateEnd") }
    private val startNanos by lazy { entity.getDate("dateStart").toEpochSecond() }
    private val endNanos by lazy { entity.getDate("dateEnd").toEpochSecond() }

    /**
     * Status lookup compares recordStatus exactly with machineName, so "Planned" with a capital
     * letter yields null rather than PLANNED.
     */
    enum class Status(val machineName: String) {
        PLANNED("planned"),
        CONFIRMED("confirmed"),
        REJECTED("rejected"),
        COMPLETED("completed")
    }
}
