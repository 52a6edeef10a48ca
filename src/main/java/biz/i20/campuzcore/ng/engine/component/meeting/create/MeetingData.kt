package biz.i20.campuzcore.ng.engine.component.meeting.create

import biz.i20.data.database.`object`.wrapper.Meeting
import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDateTime

/**
 * The editable fields of a meeting form: topic, comment, place, participants, time and theme.
 */
class MeetingData(
        val id: Int,
        var name: String?,
        var info: String?,
        var place: EntityNode?,
        val participants: MutableList<EntityNode>,
        var dateStart: LocalDateTime?,
        var dateEnd: LocalDateTime?,
        var category: String?
) {
    val start: LocalDateTime? get() = dateStart

    val end: LocalDateTime? get() = dateEnd

    companion object {
        /**
         * The fields as the meeting has them now; a new meeting gives empty fields.
         */
        fun fromEvent(event: Meeting): MeetingData {
            val entity = event.entity
            return MeetingData(
                    id = event.id,
                    name = event.getName(),
                    info = event.getInfo(),
                    place = entity.relatedOfType("place").firstOrNull(),
                    participants = entity.participants.toMutableList(),
                    dateStart = entity.getDateTimeOrNull("dateStart"),
                    dateEnd = entity.getDateTimeOrNull("dateEnd"),
                    category = entity.getStringOrNull("category")
            )
        }
    }
}
