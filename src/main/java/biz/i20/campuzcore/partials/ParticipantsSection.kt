/*
 * Lists meeting participants as rows showing name, profession and avatar. Tapping a row opens that
 * user's view action in the parent component. The user list is filtered once at construction,
 * optionally dropping the signed-in user, and both hasContent and buildItems work from that
 * filtered list.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.PartialComponentMeetingParticipantItemBinding
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.list.ListContainer
import biz.i20.campuzcore.partials.list.layout.DefaultListLayoutFactory
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.data.database.entity.EntityNode

class ParticipantsSection(
    parentComponent: BaseObjectComponent,
    includeCurrentUser: Boolean,
    private val users: List<EntityNode>
) : ListContainer(
    parentComponent, DefaultListLayoutFactory()
) {

    /**
     * Exclusion compares ids with UserSession.current(), which is read once per user during this
     * filter. For example, three users including the signed-in one leave two rows when
     * includeCurrentUser is false.
     */
    private val visibleUsers = if (includeCurrentUser)  users else
        users.filter { user ->
            user.id != UserSession.current().id
        }

    override fun hasContent(): Boolean {
        return visibleUsers.isNotEmpty()
    }

    override fun buildItems(ctx: Context, parent: ViewGroup): List<View> {
        val inflater = ctx.inflaterFrom()
        // Inflates one row per visible user, in list order, all sharing a single inflater taken
        // from the given context.
        return visibleUsers.map { createParticipantView(it, ctx, inflater, parent) }
    }

    private fun createParticipantView(
        user: EntityNode, context: Context, inflater: LayoutInflater,
        group: ViewGroup
    ): View {
        val binding = DataBindingUtil.inflate<PartialComponentMeetingParticipantItemBinding>(
            inflater,
            R.layout.partial_component_meeting_participant_item, group, false
        )
        binding.fullName.text = UserFormatter.getFullName(user)
        binding.profession.text = user.getString("profession")
        binding.root.setOnClickListener {
            openParticipant(user)
        }
        // AvatarLoader resolves the image from the user entity and places it into the row's avatar
        // view.
        AvatarLoader.loadUserImage(context, user)
            .into(binding.avatar)
        return binding.root
    }

    private fun openParticipant(user: EntityNode) {
        val action = ActionFactory.userViewAction(user)
        action.showInComponent(parentComponent)
    }
}
