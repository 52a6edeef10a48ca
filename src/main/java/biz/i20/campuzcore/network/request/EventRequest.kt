/*
 * Builds the JSON body for creating an event from the event editing view model. The factory reads
 * the title, texts, format, date, program, roles and relationships, and adds the current session's
 * user number. Blank or empty inputs become null rather than empty values.
 */
package biz.i20.campuzcore.network.request

import app.permission.Permission
import app.relationship.RelationshipGroup
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.workshop.event.vm.EventWorkshopVm
import biz.i20.data.database.`object`.wrapper.Meeting
import com.google.gson.annotations.SerializedName

class EventRequest(
    @SerializedName("name")
    private val name: String,

    @SerializedName("info")
    private val info: String?,

    @SerializedName("status")
    private val status: Int,

    @SerializedName("user")
    private val user: Int,

    @SerializedName("isAllDayEvent")
    private val allDayEvent: Boolean?,

    @SerializedName("comment")
    private val comment: String?,

    @SerializedName("format")
    private val format: String,

    @SerializedName("dateStart")
    private val dateStart: Long,

    @SerializedName("dateEnd")
    private val dateEnd: Long?,

    @SerializedName("programId")
    private val programId: Int?,

    @SerializedName("access")
    private val access: List<Meeting.Access>,

    @SerializedName("relationships")
    private val relationships: List<RelationshipGroup>?
) {

    companion object Factory {

        fun fromViewModel(vm: EventWorkshopVm): EventRequest {
            val id: List<Int> = vm.roles
                .map {
                    it.id
                }
            // Visibility is sent as one access entry that grants the VIEW operation to the
            // selected role ids, with allRoles false. With no roles selected, its roles list is
            // empty.
            val access = Meeting.Access(
                operation = Permission.VIEW.machineName,
                roles = id,
                allRoles = false
            )

            // The view model must already hold a date; if it is null, this throws before any
            // request is built.
            val date = vm.date!!

            // Status is always the fixed value 1, and allDayEvent is either true or null, never
            // false.
            return EventRequest(
                name = vm.title,

                info = vm.description
                    .takeIf {
                        // takeIf returns null when the predicate fails, so a description made only
                        // of spaces is sent as null.
                        it.isNotBlank()
                    },

                status = 1,

                user = UserManager
                    .session()
                    .myUniqueNumber,

                allDayEvent = if (date.isAllDay) true else null,

                comment = vm.comment
                    .takeIf {
                        it.isNotBlank()
                    },

                format = vm.format.machineName,

                dateStart = date.start,
                dateEnd = date.end,

                programId = vm.program?.id,

                access = listOf(access),

                relationships = vm
                    .computeRelationShips()
                    .takeIf {
                        // An empty relationship list becomes null instead of an empty array.
                        it.isNotEmpty()
                    }

            )
        }
    }
}
