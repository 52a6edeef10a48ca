/*
 * Turns LeaderBoardTab values into pager pages, one for each category, and each page holds a
 * screen fragment that shows that category's leaders as a LeaderBoardList.
 */
package biz.i20.campuzcore.leaderboard

import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.ui.activity.screen.ScreenFragment
import biz.i20.campuzcore.ui.tabs.ComponentTab
import biz.i20.campuzcore.ui.tabs.ComponentTabAdapter

class LeaderBoardPagerAdapter private constructor(fm: FragmentManager) : ComponentTabAdapter(fm) {
    companion object {

        fun create(leaderBoardTabs: List<LeaderBoardTab>, fm: FragmentManager): LeaderBoardPagerAdapter {
            // Tab order follows the input list, and each title is the category name. A fragment is
            // created for every category up front.
            val items = leaderBoardTabs.map { category ->
                ComponentTab(
                    title = category.category.name,
                    fragment = ScreenFragment.forViewComponent(LeaderBoardList.toDataObject(category.leaders))
                )
            }
            // The items are set right after construction, so callers of create receive a filled
            // adapter.
            return LeaderBoardPagerAdapter(fm).apply {
                setItems(items)
            }
        }
    }
}
