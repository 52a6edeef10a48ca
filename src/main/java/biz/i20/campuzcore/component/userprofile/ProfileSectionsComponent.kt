/*
 * Builds the tab adapter for a user profile screen. It always has an information tab, plus an
 * activity tab unless the global "hideActivityUsers" flag is on. The activity tab goes first only
 * when the profile is not the current user's and an entity-level flag asks for it. listOfNotNull
 * drops the activity tab when it is absent, so the result has one or two tabs. The private
 * constructor means instances come only from createSections.
 */
package biz.i20.campuzcore.component.userprofile

import android.content.Context
import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.R
import biz.i20.campuzcore.account.sections.ProfileInfoComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.section.component.EventsSectionListComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenFragment
import biz.i20.campuzcore.ui.tabs.ComponentTab
import biz.i20.campuzcore.ui.tabs.ComponentTabAdapter
import biz.i20.data.database.education.UserProfile

class ProfileSectionsComponent private constructor(fragmentManager: FragmentManager) : ComponentTabAdapter(fragmentManager) {

    companion object Factory {

        private fun isActivityTabFirst(user: UserProfile): Boolean {
            // The current user's own profile always keeps the information tab first, whatever the
            // flag says.
            return !user.isCurrentUser && FeatureFlags.isEnabledForEntity(user.entity, "showFirstActivityTabOnUserScreen")
        }

        private fun createActivitySection(context: Context, user: UserProfile): ComponentTab? {
            return if (!FeatureFlags.isEnabled("hideActivityUsers") ) {
                ComponentTab(
                        title = context.getString(R.string.component_profile_new_section_activity),
                        fragment = ScreenFragment.forViewComponent(
                                EventsSectionListComponent.FACTORY.forUser(user)
                        )
                )

            } else {
                // A null here is filtered out by listOfNotNull in createSections.
                null
            }
        }

        fun createSections(user: UserProfile, ctx: Context, fm: FragmentManager): ProfileSectionsComponent {

            val infoSection = ComponentTab(
                    title = ctx.getString(R.string.component_profile_new_section_information),
                    fragment = ScreenFragment.forViewComponent(ProfileInfoComponent.create(user))
            )

            val activitySection = createActivitySection(ctx, user)

            // For example, another user with the entity flag on gets [activity, information]; with
            // the activity tab hidden, only [information] remains.
            val sections = if (isActivityTabFirst(user)) {
                listOfNotNull(activitySection, infoSection)
            } else {
                listOfNotNull(infoSection, activitySection)
            }

            val result = ProfileSectionsComponent(fm)

            // The tabs are pushed into the adapter before it is returned, so callers receive a
            // populated adapter.
            result.updateItems(sections)

            return result
        }

    }

}
