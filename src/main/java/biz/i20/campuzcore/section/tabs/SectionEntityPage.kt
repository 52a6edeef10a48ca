/*
 * Shows one section as a poll-vote component with a tabbed pager and a stacked content area above
 * it. The entity is wrapped in a Partner, which is used to build a SectionTabAdapter once, at
 * construction. On each bind, the tabs are linked to the pager and given that adapter. The inner
 * content is then cleared and refilled with a header, the vote part and the options part.
 */
package biz.i20.campuzcore.section.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.headers.SectionHeaderBinder
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.Partner

import com.google.android.material.tabs.TabLayout

class SectionEntityPage(dataObject: DataObject<*, *>, parent: BaseComponent)
    : PollVoteComponent(dataObject, parent) {
    private val section = Partner(entity)

    /**
     * Created once per page instance with the current activity's support fragment manager, so
     * every later bind attaches this same adapter object.
     */
    private val tabAdapter = SectionTabAdapter.Factory.create(section, getCurrentActivity(), getCurrentActivity().supportFragmentManager)

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx)
            .inflate(LayoutIds.component_section_entity, group, false)
    }

    override fun onBindView(view: View) {
        super.onBindView(view)

        // setupWithViewPager takes tab labels from the pager's adapter and keeps listening for
        // adapter changes, so setting the adapter on the next step still fills the tabs.
        view.findViewById<TabLayout>(ViewIds.tabs).setupWithViewPager(
            view.findViewById(ViewIds.pager)
        )

        view.findViewById<ViewPager>(ViewIds.pager).adapter = tabAdapter

        // Clearing first keeps a repeated bind from stacking a second copy of the header, vote and
        // options parts.
        view.findViewById<ViewGroup>(ViewIds.inner_content).removeAllViews()
        // Parts are attached in this list order, so the header comes before the vote and options
        // parts.
        listOf(
            SectionHeaderBinder(this),
            votePart,
            optionsPart
        ).forEach {
            it.attachTo(view.findViewById(ViewIds.inner_content))
        }
    }
}
