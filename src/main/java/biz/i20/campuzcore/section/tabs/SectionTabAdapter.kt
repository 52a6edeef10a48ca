/*
 * Builds the pager adapter for a section screen with two tabs: section information and the
 * section's events. Each tab pairs a localized title with a ScreenFragment made from a
 * view-component query for that section. A per-section feature flag decides which of the two tabs
 * comes first. The adapter is handed the ordered list through setItems.
 */
package biz.i20.campuzcore.section.tabs

import android.content.Context

import androidx.fragment.app.FragmentManager

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.ui.tabs.ComponentTab
import biz.i20.campuzcore.ui.tabs.ComponentTabAdapter
import biz.i20.campuzcore.section.component.EventsSectionListComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.ui.activity.screen.ScreenFragment
import biz.i20.data.database.`object`.wrapper.Partner

class SectionTabAdapter(fm: FragmentManager) : ComponentTabAdapter(fm) {
    companion object Factory {
        /**
         * The flag is checked against the section's own entity, so the order can differ from one
         * section to another.
         */
        private fun isActivityTabFirst(section: Partner): Boolean {
            return FeatureFlags.isEnabled(
                section.entity,
                "showFirstActivityTabOnSectionScreen"
            )
        }

        fun create(
            section: Partner,
            ctx: Context,
            fm: FragmentManager
        ): SectionTabAdapter {

            // The title is resolved to a String here, once, from the given context, and is not
            // looked up again later.
            val infoTab = ComponentTab(
                title = ctx.getString(StringRes.component_place_entity_section_information),
                fragment = ScreenFragment.forViewComponent(
                    SectionInfoPage.Factory.createSectionInfo(section)
                )
            )

            val eventsTab = ComponentTab(
                title = ctx.getString(StringRes.events_title),
                fragment = ScreenFragment.forViewComponent(
                    EventsSectionListComponent.FACTORY.forSection(section)
                )
            )

            // Tab positions follow the list order. With the flag on, position 0 is events and
            // position 1 is information; with it off, the order is reversed.
            return SectionTabAdapter(fm).apply {
                this.setItems(
                    list = if (isActivityTabFirst(section)) listOf(eventsTab, infoTab)
                    else listOf(infoTab, eventsTab)
                )
            }
        }
    }
}
