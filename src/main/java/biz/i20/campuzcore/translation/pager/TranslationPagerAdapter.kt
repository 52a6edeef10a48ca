/*
 * Builds the tab pager adapter for a broadcast screen. createTabs always adds an info tab, then
 * asks each create* helper for a fire, chat, questions and program tab. A helper returns null when
 * its broadcast flags, feature flags, video source, settings or type rule the tab out, and those
 * nulls are dropped before the adapter is filled. The TAB_* values are tab ids, not positions: the
 * order of the += calls sets the page order, and TranslationPagerComponent matches ids to pick
 * analytics events.
 */
package biz.i20.campuzcore.translation.pager

import android.content.Context
import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.section.component.EventsSectionListComponent
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.translation.info.TranslationInfoComponent
import biz.i20.campuzcore.translation.pager.fire.FireTranslationComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenFragment
import biz.i20.campuzcore.ui.tabs.ComponentTab
import biz.i20.campuzcore.ui.tabs.ComponentTabAdapter
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.data.database.`object`.wrapper.Broadcast

class TranslationPagerAdapter(
    fm: FragmentManager
) : ComponentTabAdapter(fm) {

    /**
     * The companion is named factory, so callers write TranslationPagerAdapter.factory.createTabs.
     * Since the ids are not positions, info (1) comes first and fire (3) second, ahead of chat
     * (2).
     */
    companion object factory {

        const val TAB_CHAT = 2
        const val TAB_INFO = 1
        const val TAB_FIRE = 3
        const val TAB_PROGRAM = 4
        const val TAB_QUESTIONS = 5

        /**
         * The fire tab is left out if any one of four checks hits: hidden for the entity, an
         * EMBEDDED or ZOOM source, or fire translation turned off in settings.
         * translationComponent becomes the page's parent, which FireTranslationComponent casts
         * back to TranslationScreen to reach the player.
         */
        private fun createFireTab(
            translation: Broadcast,
            context: Context,
            translationComponent: TranslationScreen
        ): ComponentTab? {
            if (FeatureFlags.isHiddenFor(translation.entity, "hideBroadcastFire") ||
                translation.source == Broadcast.VideoSource.EMBEDDED ||
                translation.source == Broadcast.VideoSource.ZOOM ||
                !SettingsManager.getInstance().isFireTranslationEnabled
            ) return null

            // The fragment is built here, while the tabs list is filled. The chat and questions
            // tabs instead pass a fragmentCreator lambda, so their ChatScreen is created only when
            // that lambda is invoked.
            return ComponentTab(
                TAB_FIRE,
                context.getString(StringRes.translation_section_fire),
                ScreenFragment.forComponent(
                    FireTranslationComponent(
                        FireTranslationComponent.factory.createModel(translation),
                        translationComponent
                    )
                )
            )
        }

        private fun createChatTab(translation: Broadcast, context: Context): ComponentTab? {
            // Chat needs both the broadcast's showChatTab flag and no hideBroadcastChat hiding for
            // its entity.
            if (!translation.hasFlag("showChatTab")
                || FeatureFlags.isHiddenFor(translation.entity, "hideBroadcastChat")
            ) {
                return null
            }

            return ComponentTab(
                TAB_CHAT,
                context.getString(StringRes.translation_section_chat),
                fragmentCreator = {
                    val chat = ChatScreen.create(translation)
                    ScreenFragment.forViewComponent(chat)
                }
            )
        }

        /**
         * Both a broadcast flag (either spelling) and a global feedback feature flag are required.
         * For example, a broadcast with showQuestionsTab but with both feedback flags disabled
         * gets false.
         */
        fun shouldShowQuestionsTab(translation: Broadcast): Boolean {
            val bcQuestions = translation.hasFlag("show_questions_tab") ||
                    translation.hasFlag("showQuestionsTab")

            val feedback = FeatureFlags.isEnabled("feedbackChannelOnBroadcastScreen") ||
                    FeatureFlags.isEnabled("feedbackChannelOnEntityScreen")

            return bcQuestions && feedback
        }

        /** Questions are restricted on a broadcast that gets no questions tab. */
        fun isRestricted(translation: Broadcast): Boolean = !shouldShowQuestionsTab(translation)

        private fun createQuestionsTab(translation: Broadcast, context: Context): ComponentTab? {
            if (!shouldShowQuestionsTab(translation)) {
                return null
            }

            // This is the same ChatScreen as the chat tab, opened with the "feedback" argument.
            return ComponentTab(
                TAB_QUESTIONS,
                context.getString(StringRes.translation_section_questions),
                fragmentCreator = {
                    val chat = ChatScreen.create(translation, "feedback")
                    ScreenFragment.forViewComponent(chat)
                }
            )
        }

        /**
         * Only broadcasts of type "event" get a program tab, listing sections for the broadcast's
         * entity.
         */
        fun createProgramTab(translation: Broadcast, ctx: Context): ComponentTab? {
            if (translation.hasType("event")) {
                return ComponentTab(
                    TAB_PROGRAM,
                    ctx.getString(StringRes.translation_section_program),
                    ScreenFragment.forViewComponent(
                        EventsSectionListComponent.FACTORY.forEntity(translation.entity)
                    )
                )
            }
            return null
        }

        fun createTabs(
            translation: Broadcast,
            ctx: Context,
            fm: FragmentManager,
            translationComponent: TranslationScreen
        ): TranslationPagerAdapter {
            // The list is nullable so each helper's result can be appended as is. filterNotNull
            // then removes the omitted tabs. For example, a non-event broadcast without
            // showChatTab, with fire disabled and without questions gets only the info tab, so
            // count is 1.
            val tabs = ArrayList<ComponentTab?>()
            tabs += ComponentTab(
                TAB_INFO,
                ctx.getString(StringRes.translation_section_info),
                ScreenFragment.forViewComponent(
                    TranslationInfoComponent.createTranslationInfo(translation)
                )
            )
            tabs += createFireTab(translation, ctx, translationComponent)
            tabs += createChatTab(translation, ctx)
            tabs += createQuestionsTab(translation, ctx)
            tabs += createProgramTab(translation, ctx)


            val adp = TranslationPagerAdapter(fm)
            adp.updateItems(tabs.filterNotNull())
            return adp
        }
    }
}
