/*
 * Turns the items of a section assembler into ready views: contact and subtitle items each get a
 * view holder created under the parent, are bound, and give their root view, while any other item
 * kind is dropped. The companion builds count-aware entity names through SettingsResolver. Titles
 * take the entity type from the first entity in the collection.
 */
package biz.i20.campuzcore.speaker.panel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.contact.ContactItem
import biz.i20.campuzcore.contact.SubtitleItem
import biz.i20.campuzcore.ui.screen.component.section.speaker.assembly.SectionAssembler
import biz.i20.campuzcore.ui.screen.component.section.speaker.assembly.SectionAssemblerImpl
import biz.i20.campuzcore.util.SettingsResolver
import biz.i20.campuzcore.list.ListContainer
import biz.i20.data.database.entity.EntityNode

/**
 * The assembler defaults to one built from the parent component's activity and the root node of
 * its data object, and a caller may pass a different one.
 */
class SpeakerDetailSection(
    parentComponent: BaseObjectComponent,
    private val assembler: SectionAssembler =
        SectionAssemblerImpl(parentComponent.activity, parentComponent.dataObject.rootNode()))
        : ListContainer(parentComponent) {

    override fun hasContent(): Boolean = assembler.hasItems()

    override fun buildItems(ctx: Context, parent: ViewGroup): List<View> {

        // Both kinds are bound with an empty payload list, and mapNotNull removes the null that
        // any other item type yields, so the result can be shorter than the item list.
        return assembler.items().mapNotNull {

            when(it){
                is ContactItem -> it.createViewHolder(parent).also {
                    holder -> it.bind(holder, ArrayList())
                }.binding.root
                is SubtitleItem -> it.createViewHolder(parent).also {
                    holder -> it.bind(holder, ArrayList())
                }.binding.root
                else -> null
            }
        }
    }

    companion object SectionFormatter {

        /**
         * The count passed on is the collection's size, so the element type does not matter here.
         */
        fun formatCount(
            key: String?,
            entityType: String,
            entities: Collection<*>) =
            SettingsResolver.resolveEntityName(
                key,
                entityType,
                entities.size)

        fun formatTitle(
            key: String?,
            entities: Collection<EntityNode>) =
            formatCount(key, entities.firstOrNull()?.type ?: "", entities)
    }

}
