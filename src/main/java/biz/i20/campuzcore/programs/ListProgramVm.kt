/*
 * Turns a Program into the flat values a program row displays, through the create factory in the
 * companion.
 */
package biz.i20.campuzcore.programs

import androidx.annotation.ColorInt
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingComponent
import biz.i20.campuzcore.profile.edit.DatePickerItem
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.wrapper.program.Program

data class ListProgramVm  (
    val name: String,
    val placeName: String?,
    val dates: String?,
    val needToShowArrow: Boolean,
    @ColorInt val programColor: Int
    ) {

    companion object Factory {

        /**
         * Both dates are always formatted and joined, so the result reads "start - end" even for a
         * one-day program.
         */
        fun formatDates(p: Program): String {
            val format = DatePickerItem.formatter
            return listOf(p.startDate(), p.endDate())
                    .joinToString(" - ") { format.format(it) }
        }

        fun create(p: Program, c: BaseComponent?): ListProgramVm {
            // The arrow shows only for programs flagged "event" outside a MeetingComponent; a null
            // component is not a MeetingComponent, so the arrow shows then.
            val needToShowArrow = p.hasFlag("event") && c !is MeetingComponent
            val dates = formatDates(p)
            return ListProgramVm(
                    name = p.name(),
                    placeName = p.place()?.getString("name"),
                    dates = dates,
                    needToShowArrow = needToShowArrow,
                    programColor = p.colorOverride() ?: ZalveroUtils2.getBubbleColor(p.id())
            )
        }
    }
}
