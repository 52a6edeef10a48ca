/*
 * Builds a menu with at most one item: a question option for a Broadcast that calls
 * showTranslationInfo on the TranslationInfoComponent held by the builder.
 */
package biz.i20.campuzcore.entity.menu

import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.translation.info.TranslationInfoComponent
import biz.i20.campuzcore.translation.pager.TranslationPagerAdapter
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Broadcast
class UserQuestionOptionBuilder(private val component: TranslationInfoComponent) : OptionBuilder<Broadcast>() {

    override fun createOptions(baseComponent: BaseComponent, entity: EntityNode): List<ActionItem> {
        return buildOptions(baseComponent, Broadcast(entity))
    }

    fun buildOptions(baseComponent: BaseComponent, entityWrapper: Broadcast): List<ActionItem> {
        // Empty when buildUserQuestionOption returns null, otherwise exactly one item.
        return listOfNotNull(
            buildUserQuestionOption(component, entityWrapper)
        )
    }

    private fun buildUserQuestionOption(
        c: TranslationInfoComponent,
        broadcast: Broadcast
    ): ActionItem? {
        // A broadcast that the adapter's factory marks as restricted gets no item. Otherwise,
        // either spelling of the questions-tab flag, show_questions_tab or showQuestionsTab,
        // enables it.
        return if (!TranslationPagerAdapter.factory.isRestricted(broadcast)
            && (broadcast.hasFlag("show_questions_tab") || broadcast.hasFlag("showQuestionsTab"))
        ) {
            // The title resolves through c rather than baseComponent, and the action is a bound
            // reference to c's showTranslationInfo.
            ActionItem(
                ViewIds.option_user_question,
                DrawableRes.ic_seminar,
                c.getStringRes(StringRes.option_question),
                c::showTranslationInfo
            )
        } else null
    }
}
