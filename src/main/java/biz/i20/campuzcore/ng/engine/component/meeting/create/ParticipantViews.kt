/*
 * Draws one participant row per user into a container view. renderParticipants first removes every
 * child except the one at index 0. When showSelf is false it also drops the session user. It then
 * calls bindParticipant for each remaining user in list order, which inflates a data-bound row,
 * fills in the name, position and avatar, and appends the row.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.create

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.databinding.PartialComponentMeetingParticipantItemBinding
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.data.database.entity.EntityNode

class ParticipantViews(private val showSelf: Boolean = true) {
    private fun bindParticipant(user: EntityNode, group: ViewGroup) {
        val context = group.context
        // The row is inflated with attachToRoot false, so it only joins the container through the
        // addView call below.
        val binding = DataBindingUtil.inflate<PartialComponentMeetingParticipantItemBinding>(
                context.inflaterFrom(),
                LayoutIds.partial_component_meeting_participant_item,
                group,
                false
        )

        binding.name.text = UserFormatter.getFullName(user)
        binding.position.text = UserFormatter.getDisplayName(user)

        AvatarLoader.loadUserImage(context, user).into(binding.avatar)
        group.addView(binding.root)
    }

    fun renderParticipants(users: List<EntityNode>, root: ViewGroup) {
        val childCount = root.childCount
        // The child at index 0 is kept. Removing from the last index down to 1 keeps the remaining
        // indices valid while views are taken out.
        if (childCount > 1) {
            for (i in childCount - 1 downTo 1) {
                root.removeViewAt(i)
            }
        }

        val data = if (showSelf) {
            users
        } else {
            // Only entries whose id differs from UserSession's id survive. For users [A, me, B]
            // the rows become A and B.
            users.flatMap { listOfNotNull(it.takeIf { it.id != UserSession.instance.id }) }
        }

        data.forEach { bindParticipant(it, root) }
    }
}
