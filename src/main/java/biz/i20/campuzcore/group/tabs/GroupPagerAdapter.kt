package biz.i20.campuzcore.group.tabs

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.paging.ListPagerAdapter
import biz.i20.campuzcore.section.component.EventsSectionListComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenFragment
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.sort.SortBuilders

/**
 * Pager-Adapter für die Tabs (Teilnehmer, Aktivität) eines Gruppen-Screens.
 */
class GroupPagerAdapter(private val ctx: Context, fm: FragmentManager) : ListPagerAdapter<GroupPagerAdapter.GroupTab>(fm) {
    /**
     * Pages come from the list passed to setItems in create, so a position is an index into the
     * enabled tabs only.
     */
    override fun getPageTitle(position: Int) = getModel(position).getTitle(ctx)
    override fun getItem(position: Int): Fragment = getModel(position).fragment

    /**
     * Forwards the event to every tab's fragment, not just the visible one.
     */
    fun dispatchEvent(event: Event) {
        items.forEach { it.fragment.dispatchEvent(event) }
    }

    abstract class GroupTab(val fragment: ScreenFragment) {
        abstract fun getTitle(ctx: Context) : String
    }

    private class ParticipantsTab : GroupTab {
        constructor(fragment: ScreenFragment) : super(fragment)
        constructor(groupId: Int) : this(ScreenFragment.forComponent(usersQuery(groupId)))

        override fun getTitle(ctx: Context) = ctx.getString(StringRes.group_screen_tab_participants)
    }

    private class ActivityTab : GroupTab {
        constructor(fragment: ScreenFragment) : super(fragment)
        constructor(group: EntityNode) : this(ScreenFragment.forComponent(EventsSectionListComponent.FACTORY.createQuery(group)))

        override fun getTitle(ctx: Context) = ctx.getString(StringRes.group_screen_tab_activity)
    }

    companion object GroupPagerFactory {
        fun create(ctx: Context, group: EntityNode, fm: FragmentManager) : GroupPagerAdapter {
            // Each tab appears only if its flag is enabled for this group. With both flags off,
            // the adapter has no pages.
            val showUserTab = FeatureFlags.isEnabled(group, "showUserTabOnGroup")
            val showActivityTab = FeatureFlags.isEnabled(group, "showActivityTabOnGroup")
            val participants = if (showUserTab) ParticipantsTab(group.id) else null
            val activity = if (showActivityTab) ActivityTab(group) else null

            return GroupPagerAdapter(ctx, fm).apply {
                // listOfNotNull drops disabled tabs while keeping participants before activity, so
                // positions shift when the participants tab is hidden.
                updateItems(listOfNotNull(participants, activity))
            }
        }
    }
}

/**
 * Lists the users of the group, e.g. "groups/42/users" for id 42, with a range filter on surName.
 */
private fun usersQuery(groupId: Int)
    = EntityListComponent.FACTORY.createQuery("groups/$groupId/users").apply {
        setRangeFilter(SortBuilders.byField("surName"))
    }
