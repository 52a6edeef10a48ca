/*
 * Converts FirePage objects into component tabs for a pager. Each page becomes CurrentEventsVm
 * parameters, id params for an id page and sub-url params for a url page, which are wrapped in a
 * ScreenFragment and titled with the page title. The finished tabs are set on a new adapter
 * through updateItems.
 */
package biz.i20.campuzcore.fireto.events

import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.currentevent.CurrentEventsVm
import biz.i20.campuzcore.ui.activity.screen.ScreenFragment
import biz.i20.campuzcore.ui.tabs.ComponentTab
import biz.i20.campuzcore.ui.tabs.ComponentTabAdapter

class FirePagesAdapter(
        fragmentManager: FragmentManager
) : ComponentTabAdapter(fragmentManager) {


    companion object Factory {

        fun create(
                firePages: List<FirePage>,
                fragmentManager: FragmentManager
        ): FirePagesAdapter {
            val comTabs = firePages.map {
                // Exhaustive over the sealed FirePage, so a new subclass makes this when fail to
                // compile until it is handled here.
                val parms =
                        when (it) {
                            is PlaylistIdPage ->
                                CurrentEventsVm.createIdParams(it.playlistId)
                            is PlaylistUrlPage ->
                                CurrentEventsVm.createSubUrlParams(it.playlistUrl)
                        }

                ComponentTab(
                        title = it.title,
                        fragment = ScreenFragment.forViewComponent(parms)
                )
            }

            // Tabs keep the order of the input pages.
            return FirePagesAdapter(fragmentManager).apply {
                updateItems(comTabs)
            }
        }
    }
}
