/*
 * Builds a partial update body for an event by comparing the editing view model before and after
 * changes. Most fields pass through ResourceUtils.nullIfUnchanged, so only values that differ
 * carry data. The title is always sent, and format is always null.
 */
package biz.i20.campuzcore.network.request

import app.permission.Permission
import app.relationship.RelationshipGroup
import app.calendar.util.ResourceUtils
import biz.i20.campuzcore.workshop.event.vm.EventWorkshopVm
import biz.i20.data.database.`object`.wrapper.Meeting
import com.google.gson.annotations.SerializedName

class PartialEventRequest(
    @SerializedName("name")
    private val name: String? = null,

    @SerializedName("info")
    private val info: String? = null,

    @SerializedName("format")
    private val format: String? = null,

    @SerializedName("isAllDayEvent")
    private val allDayEvent: Boolean? = null,

    @SerializedName("comment")
    private val comment: String? = null,

    @SerializedName("dateStart")
    private val dateStart: Long? = null,

    @SerializedName("dateEnd")
    private val dateEnd: Long? = null,

    @SerializedName("programId")
    private val programId: Int? = null,

    @SerializedName("access")
    private val access: List<Meeting.Access> = emptyList(),

    @SerializedName("relationships")
    private val relationships: List<RelationshipGroup>? = null
) {

    companion object Factory {

        fun diff(
            initial: EventWorkshopVm,
            updated: EventWorkshopVm
        ): PartialEventRequest {

            // Null when the roles are unchanged; then no access entry is sent.
            val roles = ResourceUtils
                .nullIfUnchanged(initial, updated, EventWorkshopVm::roles)


            // When the roles changed, even to an empty selection, roles is a non-null list and the
            // access entry is sent with its ids. For example, clearing every role sends one entry
            // whose roles list is empty.
            val id = roles.orEmpty()
                .map {
                    it.id
                }

            val access = Meeting.Access(
                operation = Permission.VIEW.machineName,
                roles = id,
                allRoles = false
            )


            // The title is taken from updated without any comparison, so it is part of every diff.
            val name = updated.title

            val info = ResourceUtils
                .nullIfUnchanged(initial, updated, EventWorkshopVm::description)

            // Format is never compared, and this value is always null.
            val format = null

            // Date fields are compared through lambdas that yield null when a view model has no
            // date at all.
            val isAllDay = ResourceUtils
                .nullIfUnchanged(initial, updated) {
                    it.date?.isAllDay
                }

            val comment = ResourceUtils
                .nullIfUnchanged(initial, updated, EventWorkshopVm::comment)

            val dateStart = ResourceUtils
                .nullIfUnchanged(initial, updated) {
                    it.date?.start
                }

            val dateEnd = ResourceUtils
                .nullIfUnchanged(initial, updated) {
                    it.date?.end
                }


            val programId = ResourceUtils
                .nullIfUnchanged(initial, updated) {
                    it.program?.id
                }

            // Relationships are compared by calling computeRelationShips on both view models
            // rather than by reading a stored property.
            val relationships = ResourceUtils
                .nullIfUnchanged(initial, updated, EventWorkshopVm::computeRelationShips)



            // The access list holds one entry when the roles changed, else none. Gson omits null
            // fields unless serializeNulls is enabled.
            return PartialEventRequest(
                name = name,
                info = info,
                format = format,
                allDayEvent = isAllDay,
                comment = comment,
                dateStart = dateStart,
                dateEnd = dateEnd,
                programId = programId,
                access = if (roles != null) listOf(access) else emptyList(),
                relationships = relationships
            )
        }
    }

}
