/*
 * Shared base for the entity option builders. Subclasses implement createOptions and assemble
 * their lists from the protected helpers here. Each helper checks its own condition when called
 * and returns either a ready ActionItem or null, so callers filter the results with listOfNotNull.
 */
package biz.i20.campuzcore.entity.menu

import app.subscription.Trackable
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.question.AskQuestionHelper
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.wrapper.EntityWrapper

abstract class OptionBuilder<T> {
    abstract fun createOptions(baseComponent: BaseComponent, entity: EntityNode): List<ActionItem>

    protected fun buildNoteOption(
        baseComponent: BaseComponent,
        entityWrapper: EntityWrapper<*>
    ): ActionItem? {
        // The setting is read on every call, so changing it affects the next list that is built,
        // not items that already exist.
        return if (SettingsManager.instance().isNoteModeEnabled2) {
            ActionItem(
                ViewIds.option_event_note,
                if (entityWrapper.hasType("note")) {
                    DrawableRes.note_view_icon
                } else {
                    DrawableRes.ic_option_note
                },
                baseComponent.getStringRes(StringRes.event_option_notes),
                {
                    ActionFactory.shared.noteAction(
                        entityWrapper.entity,
                        false
                    ).showInComponent(baseComponent)
                }
            )
        } else {
            null
        }
    }

    protected fun buildQuestionOption(
        baseComponent: BaseComponent,
        entityWrapper: EntityWrapper<*>,
        rxTrackable: Trackable
    ): ActionItem? {
        // Both checks must pass. An "event" or "section" entity that FeatureFlags rejects gets no
        // item. Any other type fails before FeatureFlags is consulted.
        return if (listOf("event", "section").contains(entityWrapper.entity.type)
            && FeatureFlags.canAskQuestions(entityWrapper.entity)
        ) {
            ActionItem(
                ViewIds.option_event_question,
                DrawableRes.ic_seminar,
                baseComponent.getStringRes(StringRes.option_question),
                {
                    // The Trackable supplied by the subclass is passed to fetchChannelAndAsk
                    // together with the activity and the entity.
                    AskQuestionHelper.fetchChannelAndAsk(
                        baseComponent.activity,
                        rxTrackable,
                        entityWrapper.entity
                    )
                }
            )
        } else {
            null
        }
    }
}
