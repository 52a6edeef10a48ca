package biz.i20.data.database.entity.wrapper.program

import biz.i20.data.database.`object`.wrapper.EntityWrapper
import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * A "program" entity: a named programme of events with its dates, place, header image and
 * optional colour.
 */
class Program(entity: EntityNode) : EntityWrapper<Program>(entity, ::Program) {

    val name: String get() = entity.getString("name")

    fun name(): String = name

    @JvmName("nameOf")
    fun getName(): String = name

    fun id(): Int = id

    val startDateTime: LocalDateTime get() = entity.getDateTime("dateStart")

    /**
     * Null when the program has no end date.
     */
    val endDateTime: LocalDateTime? get() = entity.getDateTimeOrNull("dateEnd")

    fun startDate(): LocalDate = startDateTime.toLocalDate()

    fun endDate(): LocalDate = (endDateTime ?: startDateTime).toLocalDate()

    fun place(): EntityNode? = entity.relatedOfType("place").firstOrNull()

    val headerImage: EntityNode? get() = entity.findImage("headerImage")

    fun imageUrl(): String = entity.getString("imageUrl")

    fun hasFlag(key: String): Boolean = entity.getBoolean(key)

    /**
     * The colour the program sets for itself, if any.
     */
    fun colorOverride(): Int? = entity.getColorOrNull("color")

    /** Whether today lies within the programme's days. */
    fun isActive(): Boolean = LocalDate.now().let { !it.isBefore(startDate()) && !it.isAfter(endDate()) }
}
