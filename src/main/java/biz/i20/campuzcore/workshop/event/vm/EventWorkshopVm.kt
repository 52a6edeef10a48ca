/*
 * Builds an editable form model for a meeting. create either loads a stored meeting or starts a
 * blank one. fromEvent collects the meeting's roles, places, matching users, timing, format and
 * linked program into mutable fields that an editor can change. computeRelationShips turns the
 * selected user groups and places into relationship groups. isValid checks the text limits and the
 * timing before the model is used.
 */
package biz.i20.campuzcore.workshop.event.vm

import app.realm.repository.EntityRepository
import app.relationship.RelationshipGroup
import biz.i20.data.ng.model.server.SettingsRole
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.paging.findMatchingUsers
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.user.relgroup.UserRelGroup
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.ContentFormat
import biz.i20.data.database.`object`.wrapper.Meeting
import biz.i20.data.database.entity.wrapper.program.Program

data class EventWorkshopVm(
    val event: Meeting,
    var title: String,
    var description: String,
    var comment: String,
    var places: List<Location>,
    var roles: List<SettingsRole> = listOf(),
    var userGroups: List<UserRelGroup>,
    val date: WorkshopEventDate?,
    val format: ContentFormat,
    var program: Program? = null
) {

    companion object {
        /**
         * Wraps a fresh EntityNode with empty texts and plain-text format, and times it to start
         * at the next quarter hour.
         */
        private fun createEmpty(): EventWorkshopVm {
            return EventWorkshopVm(
                Meeting(EntityNode()),
                "",
                "",
                "",
                mutableListOf(),
                roles = listOf(),
                userGroups = mutableListOf(),
                WorkshopEventDate.fromNow(),
                ContentFormat.PLAIN_TEXT
            )
        }

        /**
         * Only the first access rule is read. A settings role is kept when either its id or its
         * group id appears in that rule's roleIds, and a meeting with no rules gets no roles.
         * program stays null when the repository finds no matching program.
         */
        private fun fromEvent(event: Meeting): EventWorkshopVm {
            val availableRoles = SettingsManager.getInstance().roles
            val eventRoles = event.entity.accessRules.firstOrNull()?.roleIds.orEmpty()
            val roles = availableRoles.filter {
                eventRoles.contains(it.id)
                        ||
                        eventRoles.contains(it.groupId)
            }
            return EventWorkshopVm(
                event,
                event.name,
                event.info,
                event.groups.orEmpty(),
                event.getChildrenOfTypes("place").map {
                    Location(it)
                },
                roles,
                userGroups = event.entity.findMatchingUsers(),
                date = WorkshopEventDate.fromEvent(event),
                event.format ?: ContentFormat.PLAIN_TEXT,
                program = EntityRepository().findModelByTypeAndId("program", event.entity.programId)
                    ?.let {
                        Program(it)
                    }
            )
        }

        fun create(
            event: Meeting?
        ): EventWorkshopVm {
            // A null meeting, or one with an id of 0 or below, falls back to the blank model.
            return event?.takeIf { it.id > 0 }?.let { fromEvent(it) } ?: createEmpty()
        }
    }

    /**
     * Emits one "user" group per user group, in order, labelled with the role's label or with its
     * name when the label is blank. The optional place group goes last, so two user groups and
     * three places give three groups.
     */
    fun computeRelationShips(): List<RelationshipGroup> {
        // the place section is only added when at least one place is selected
        val placeSection = RelationshipGroup(
            "place",
            "place",
            places.map { it.id }.toList()
        ).takeIf {
            places.isNotEmpty()
        }
        val sections = this.userGroups.map { userGroup ->
            val role = userGroup.role
            return@map RelationshipGroup(
                "user",
                role.label.takeIf { it.isNotBlank() } ?: role.name,
                userGroup.users.toList()
            )
        } + listOfNotNull(placeSection)
        return sections
    }

    /**
     * The title must be non-blank and at most 255 characters, and the comment at most 255. A
     * missing date counts as valid.
     */
    fun isValid(): Boolean {
        return this.title.isNotBlank() && this.title.length <= 255
                && this.comment.length <= 255
                && (this.date?.isValid() ?: true)
    }
}
