package biz.i20.campuzcore.entity.menu

import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.contest.participants.ContestStatusMapper
import biz.i20.campuzcore.contest.registration.ContestEntryFragment
import biz.i20.campuzcore.contest.registration.ParticipationState
import biz.i20.campuzcore.contest.registration.RegistrationPhase
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.EventWrapper
/**
 * Builds the contest entry's menu from its participation state and registration phase; item clicks
 * go to the given fragment.
 */
class ContestActions(private val component: ContestEntryFragment) :
    OptionBuilder<EventWrapper>() {
    override fun createOptions(
        baseComponent: BaseComponent,
        entity: EntityNode
    ): List<ActionItem> {
        val entityWrapper = EventWrapper(entity)
        return buildActions(baseComponent, entityWrapper)
    }

    fun buildActions(
        baseComponent: BaseComponent, entityWrapper: EventWrapper
    ): List<ActionItem> {
        val contestStatus = ContestStatusMapper.getParticipationStatus(entityWrapper.status)
        val eventStatus = ContestStatusMapper.getRegistrationStatus(entityWrapper)
        // Enter and leave share one view id but need opposite participation states, so at most one
        // of them is ever in the list.
        val showLeave = contestStatus == ParticipationState.PARTICIPATING
        val showEnter = contestStatus == ParticipationState.NOT_PARTICIPATING
                && eventStatus == RegistrationPhase.REGISTRATION_AVAILABLE
        val showPoll = isPollVisible(entityWrapper, contestStatus)
        val isEnterEnabled = eventStatus == RegistrationPhase.REGISTRATION_AVAILABLE
        // List order is menu order; hidden items are null here and listOfNotNull drops them.
        return listOfNotNull(
            ActionFactory.createNoteAction(baseComponent, entityWrapper.entity),
            ActionFactory.createQuestionAction(component.activity, entityWrapper.entity),
            if (showEnter) ActionItem(
                ViewIds.option_contest_participation,
                DrawableRes.ic_add_circled_32dp,
                baseComponent.getStringRes(StringRes.component_contest_entity_participate),
                component::onParticipationClick, isEnterEnabled
            ) else null,
            if (showLeave) ActionItem(
                ViewIds.option_contest_participation,
                DrawableRes.ic_remove_circled,
                baseComponent.getStringRes(StringRes.component_contest_entity_cancel_participation),
                component::onCancelParticipationClick,
                textColorRes = ColorRes.saas_red_selector
            ) else null,
            if (showPoll) ActionItem(
                ViewIds.option_contest_vote,
                DrawableRes.ic_contest_vote,
                baseComponent.getStringRes(StringRes.component_contest_entity_vote),
                component::onVoteClick
            ) else null,
        )
    }

    private fun isPollVisible(
        it: EventWrapper,
        contestStatus: ParticipationState
    ): Boolean {
        // Needs the "poll" type; when voting is for participants only, the user must also be
        // PARTICIPATING.
        return !(SettingsManager
            .getInstance().isVotingForParticipantsOnly()
                && contestStatus != ParticipationState.PARTICIPATING) && it.hasType(
            "poll"
        )
    }
}
