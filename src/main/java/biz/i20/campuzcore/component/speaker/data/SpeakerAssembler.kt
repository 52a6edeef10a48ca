/*
 * Builds the assistant rows of a user's profile. Each assistant's user is looked up in the local
 * entity repository, the found users are grouped by role, and each role becomes a subtitle
 * followed by its contact rows.
 */
package biz.i20.campuzcore.component.speaker.data

import android.app.Activity
import app.access.EntityRepository
import biz.i20.campuzcore.contact.ContactItem
import biz.i20.campuzcore.contact.SubtitleItem
import biz.i20.campuzcore.profile.edit.BindingAdapterItem
import biz.i20.campuzcore.speaker.panel.SpeakerDetailSection
import biz.i20.campuzcore.ui.screen.component.section.speaker.assembly.SectionAssembler
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode

/**
 * Rows of a user's assistants: for each role a subtitle, then a contact row per assistant known
 * locally.
 */
class SpeakerAssembler(private val activity: Activity, private val user: UserProfile) : SectionAssembler {

    /**
     * Computed once, on first use. Assistants whose user is not found locally are dropped, and
     * groupBy keeps roles in order of first appearance. For example, (a, X), (b, Y), (c, X) give X
     * to [a, c] and Y to [b].
     */
    private val assistantsByRole: Map<String, List<EntityNode>> by lazy {
        user.assistants
            .mapNotNull { assistant ->
                EntityRepository.findEntity("user", assistant.user.id)?.let { assistant.role to it }
            }
            .groupBy({ it.first }, { it.second })
    }

    /**
     * False when no assistant resolves, even if the profile lists some.
     */
    override fun hasItems(): Boolean = assistantsByRole.isNotEmpty()

    /**
     * Each role gives one subtitle plus one row per user, so the example above yields five rows:
     * X, a, c, Y, b.
     */
    override fun items(): List<BindingAdapterItem<*>> = assistantsByRole.flatMap { (role, users) ->
        listOf<BindingAdapterItem<*>>(SubtitleItem(SpeakerDetailSection.formatTitle(role, users))) +
            users.map { ContactItem(activity, ContactItem.Contact.create(it)) }
    }
}
