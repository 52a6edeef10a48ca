/*
 * Holds the display values of one event row, computed once by create from a Meeting, its
 * EventTimeLabel and EventSettings. As a data class it compares by value, which EventItem.equals
 * relies on. participationLabel adds a role text only on foreign schedules, and isRelatedWithMe
 * checks for a relationship between the event and the current user.
 */
package biz.i20.campuzcore.listitem.event

import android.content.Context
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.listitem.TagLayoutHelper
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.campuzcore.stream.isTaggedBy
import biz.i20.campuzcore.util.SettingsResolver
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting

data class ListEventVm(
    val programId: Int?,
    val showTimer: Boolean,
    val timeLeft: String?,
    val timeBefore: String?,
    val name: String?,
    val comment: String?,
    val isExpired: Boolean,
    val tags: TagLayoutHelper.TagGroups,
    val placeName: String,
    val eventTime: String,
    val isFavorite: Boolean,
    val isRelatedWitMe: Boolean,
    val participationStatus: String?,
) {

    companion object Factory {

        private fun participationLabel(
            ctx: Context,
            environment: EventSettings,
            event: Meeting
        ) : String? {
             // Only foreign schedules get a label; other lists get null, which hides the status
             // view. On a foreign schedule, a missing user gives no relationships, and the label
             // is then formatted with an empty role list.
             if (environment.isForeignSchedule) {
                val rels = environment.userEvent?.relationshipsWith(event.entity) ?: emptyList()
                // Each relationship type is resolved to its display name, with a failed lookup
                // adding an empty entry; two relationships give "A, B".
                val roleNames = rels.map {
                    it.relType
                }.joinToString(", ") {
                    SettingsResolver.resolveEntityName(
                        it,
                        "user",
                        1
                    ).orEmpty()
                }
                return ctx.getString(StringRes.participates_as, roleNames)
            }
            return null
        }

        fun create(
            event: Meeting,
            parent: EventItem,
            environment: EventSettings
        ): ListEventVm {
            val e = event.entity
            val act = parent.activity
            val showTimer = environment.isShowTimerOnEventCell
            // Both timer texts are computed only when the flag is on, while the expiry state and
            // time display always come from this same label.
            val timer = EventTimeLabel(parent, e, environment.meeting)
            return ListEventVm(
                programId = e.programId,
                showTimer = showTimer,
                timeLeft = when {
                    showTimer -> timer.getEndsInText(act)
                    else -> null
                },
                timeBefore = when {
                    showTimer -> timer.getStartsInText(act)
                    else -> null
                },

                name = event.getName(),
                comment = event.getGroups(),

                isExpired = timer.isExpired(),
                tags = TagLayoutHelper.splitTags(e),
                placeName = EventTimeLabel.joinTitles(
                    e,
                    environment.isShowParentPlaceOnEventList
                ),
                eventTime = timer.getTimeDisplay(act),
                isFavorite = event.entity.isTaggedBy(environment.tagManager),
                isRelatedWitMe = isRelatedWithMe(e, environment.userManager),
                participationStatus = participationLabel(act, environment, event)
            )
        }

        /**
         * create() passes environment.userManager, which is the same singleton as the default.
         */
        fun isRelatedWithMe(e: EntityNode, userManager: UserManager = UserManager.instance) :

                Boolean {
            // True when the entity has a relationship of type user to the current user's unique
            // number.
            return e.hasRelationshipTo(
                "user",
                userManager.getMyUniqueNumberOrLoad()
            )
        }

    }
}
