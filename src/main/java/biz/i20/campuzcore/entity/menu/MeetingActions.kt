package biz.i20.campuzcore.entity.menu

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingDetailView
import biz.i20.campuzcore.action2.ActionFactory
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
/**
 * The meeting detail menu holds only the question action.
 */
class MeetingActions(
    private val component: MeetingDetailView
) :
    OptionBuilder<Meeting>() {

    override fun createOptions(
        baseComponent: BaseComponent,
        entity: EntityNode
    ): List<ActionItem> {
        val entityWrapper = Meeting(entity)
        return buildActions(baseComponent, entityWrapper)
    }

    fun buildActions(
        baseComponent: BaseComponent, entityWrapper: Meeting
    ): List<ActionItem> {
        // If createQuestionAction returns null, the result is an empty list.
        return listOfNotNull(
            ActionFactory.createQuestionAction(
                component.activity,
                entityWrapper.entity
            )
        )
    }
}
