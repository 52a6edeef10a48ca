/*
 * Builds the option menu for a Partner-wrapped entity. createOptions wraps the raw node and
 * delegates to buildOptions, which asks the shared base-class helpers for a question item and a
 * note item.
 */
package biz.i20.campuzcore.entity.menu

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.section.tabs.SectionEntityPage
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Partner
class EventOptionBuilder(private val component: SectionEntityPage) : OptionBuilder<Partner>() {

    override fun createOptions(baseComponent: BaseComponent, entity: EntityNode): List<ActionItem> {
        return buildOptions(baseComponent, Partner(entity))
    }

    fun buildOptions(baseComponent: BaseComponent, entityWrapper: Partner): List<ActionItem> {
        // listOfNotNull drops disabled options, so the list holds question then note, only one of
        // them, or nothing.
        return listOfNotNull(
            buildQuestionOption(baseComponent, entityWrapper, component),
            buildNoteOption(baseComponent, entityWrapper)
        )
    }
}
