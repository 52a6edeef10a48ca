/*
 * Builds the row model for one meeting in a list. create reads the entity, its participants, the
 * current user and two feature flags, computes each display value once, and passes them
 * positionally into the constructor. The getters below expose some fields under other names.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.list

import biz.i20.campuzcore.listitem.TagLayoutHelper
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingRole
import biz.i20.data.database.entity.EntityNode as EntityObject

data class ListMeetingVm(
    val meetingAuthor: EntityObject?,
    val iAmAuthor: Boolean,
    val programId: Int?,
    val showTimer: Boolean,
    val timeLeft: String?,
    val timeBefore: String?,
    val name: String?,
    val comment: String?,
    val isExpired: Boolean,
    val isFavorite: Boolean,
    val isFavoriteEnabled: Boolean,
    val tags: TagLayoutHelper.TagGroups,
    val placeName: String,
    val eventTime: String
) {
    /** The names the list row reads. */
    val meeting: EntityObject? get() = meetingAuthor
    val isAuthor: Boolean get() = iAmAuthor
    val isShowTimer: Boolean get() = showTimer

    companion object {
        fun create(
            e: EntityObject,
            parent: BaseComponent
        ): ListMeetingVm {
            val activity = parent.activity
            val showTimerEnabled = FeatureFlags.isEnabled("showTimerOnEventCell")
            val eventLabel = EventTimeLabel(parent, e)
            val participants = e.participants

            // The author is the first participant whose role is AUTHOR. If none has that role,
            // meetingEntity is null and meetingEntityOwned is false.
            val meetingEntity =
                participants.firstOrNull { MeetingRole.fromEntity(it) == MeetingRole.AUTHOR }
            val meetingEntityOwned =
                meetingEntity != null && (meetingEntity.id == UserManager.getInstance().getUserId())

            val cantChange = FeatureFlags.isEnabled("cantChangeMeetingStatus")

            val programId = e.programId

            // Both timer texts are computed only when the showTimerOnEventCell flag is on;
            // otherwise they stay null and showTimer is false.
            val timeLeft = if (showTimerEnabled) eventLabel.getStartsInText(activity) else null
            val timeBefore = if (showTimerEnabled) eventLabel.getEndsInText(activity) else null
            val name = e.getString("name")
            val comment = e.getString("comment")
            val expired = eventLabel.isExpired()
            // isFavorite is filled from attendance (accepted or author), not from a separate
            // favorite mark.
            val attending = AcceptanceChecker.isAttending(e)
            // The favorite toggle is disabled only when cantChangeMeetingStatus is on and the user
            // is not the author. For example, with the flag on and another user as author, this
            // gives false.
            val favoriteEnabled = meetingEntityOwned || !cantChange
            val tags = TagLayoutHelper.splitTags(e)
            val placeName = EventTimeLabel.getPlaceName(e)
            val eventTime = eventLabel.getTimeDisplay(activity)
            // Arguments are positional and must follow the constructor's field order; several
            // neighbours share a type, so a swap would still compile.
            return ListMeetingVm(
                meetingEntity,
                meetingEntityOwned,
                programId,
                showTimerEnabled,
                timeLeft,
                timeBefore,
                name,
                comment,
                expired,
                attending,
                favoriteEnabled,
                tags,
                placeName,
                eventTime
            )
        }
    }
}
