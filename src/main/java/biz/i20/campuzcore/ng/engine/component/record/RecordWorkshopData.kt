/*
 * Editable form state for a record, where id 0 means create and the default time is thirty minutes
 * after the object is built.
 */
package biz.i20.campuzcore.ng.engine.component.record

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

data class RecordWorkshopData (
    val id: Int = 0,
    var reason: String = "",
    var serviceId: Int = 0,
    var dateTime: LocalDateTime = LocalDateTime.now().plus(Duration.ofMinutes(30)),
    var phoneNumber: String = "",
    var loyalties: MutableList<Int> = ArrayList(),
    val isEditable: Boolean = true
)
