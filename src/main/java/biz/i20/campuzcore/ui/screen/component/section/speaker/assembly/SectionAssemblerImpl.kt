package biz.i20.campuzcore.ui.screen.component.section.speaker.assembly

import android.app.Activity
import biz.i20.campuzcore.contact.ContactItem
import biz.i20.campuzcore.contact.SubtitleItem
import biz.i20.campuzcore.profile.edit.BindingAdapterItem
import biz.i20.campuzcore.speaker.panel.SpeakerDetailSection
import biz.i20.data.database.entity.EntityNode

/**
 * The users related to [entity], grouped by relation type in relation order; built once, on first
 * use.
 */
class SectionAssemblerImpl(
    private val activity: Activity,
    private val entity: EntityNode
) : SectionAssembler {

    private val rows: List<BindingAdapterItem<*>> by lazy {
        entity.groupByType("user").flatMap { (relType, contacts) ->
            listOf<BindingAdapterItem<*>>(SubtitleItem(SpeakerDetailSection.formatTitle(relType, contacts))) +
                    contacts.map { ContactItem(activity, ContactItem.Contact.create(it)) }
        }
    }

    override fun hasItems(): Boolean = rows.isNotEmpty()

    override fun items(): List<BindingAdapterItem<*>> = rows
}
