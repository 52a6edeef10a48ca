/*
 * Turns one attached entity into a note-card view model for a user or an event and pushes it to
 * the attached holder. Refresh runs both on setEntity and when a view attaches, so the two calls
 * may come in either order. An entity of any other type, or no entity, sends null, and the holder
 * then hides itself. isSupported accepts the same two type names that buildItem handles.
 */
package biz.i20.campuzcore.attach.summary

import android.content.Context
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.campuzcore.note.cards.NoteListItem
import biz.i20.campuzcore.note.cards.event.NoteEventListVm as EventItemVm
import biz.i20.campuzcore.note.cards.user.NoteUserListVm as UserItemVm
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
/**
 * Renders a card for the currently attached user or event entity,
 * built from the note-card items.
 */
class AttachmentSummaryPresenter(private val context: Context) :
    EventAdapter<AttachmentSummaryViewHolder>(AttachmentSummaryViewHolder) {

    private var entity: EntityNode? = null
    /**
     * The flag is read once, when the presenter is built, so a change to the flag later is not
     * seen by this instance.
     */
    private val showCompanyOnUserList = FeatureFlags.isEnabled("showCompanyOnUserListInsteadJob")

    fun setEntity(entity: EntityNode?) {
        this.entity = entity
        // With no view attached, getView() is null and nothing is drawn; the stored entity is
        // shown later by onViewAttached.
        refresh()
    }

    private fun refresh() {
        getView()?.showItem(buildItem())
    }

    override fun onViewAttached(holder: AttachmentSummaryViewHolder) {
        super.onViewAttached(holder)
        // Replays the latest entity, which may have been set before this holder existed.
        refresh()
    }

    private fun buildItem(): NoteListItem? {
        val current = entity ?: return null
        // The match is on the exact type string; for example "user" builds a user card, while any
        // other value gives null.
        return when (current.type) {
            "user" -> buildUserItem(UserProfile(current))
            "event" -> buildEventItem(Meeting(current))
            else -> null
        }
    }

    private fun buildUserItem(profile: UserProfile): UserItemVm {
        return UserItemVm(
            0,
            ava = AvatarLoader.loadUserImage(
                ctx = context,
                user = profile.entity
            ),
            name = profile.fullName,
            info = if (showCompanyOnUserList) {
                // The second line of the card shows the company when the flag is on and the
                // profession otherwise.
                profile.company
            } else {
                profile.profession
            },
            null
        )
    }

    private fun buildEventItem(meeting: Meeting): EventItemVm {
        // The whole entity, not a name, is passed to getPlaceName below.
        val placeName = meeting.entity
        val timePretty = EventTimeLabel(owner = null, entity = meeting.entity)

        return EventItemVm(
            0,
            title = meeting.name,
            place = EventTimeLabel.getPlaceName(placeName),
            time = timePretty.getTimeDisplay(context),
            dateAndPhotosVm = null,
        )
    }

    companion object {

        fun isSupported(entity: EntityNode?): Boolean {
            return entity != null && (entity.isType("user") || entity.isType("event"))
        }
    }
}
