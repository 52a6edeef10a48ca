/*
 * Pager adapter that turns component tabs into page titles and fragments, and forwards events to
 * tab fragments.
 */
package biz.i20.campuzcore.ui.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.paging.ListPagerAdapter
import biz.i20.campuzcore.attach.Event

abstract class ComponentTabAdapter(
    private val fm: FragmentManager
) : ListPagerAdapter<ComponentTab>(fm) {

    override fun getPageTitle(position: Int): CharSequence? {
        return getListItem(position).title
    }

    override fun getItem(position: Int): Fragment {
        // Throws when a tab has neither a fragment nor a creator.
        return getListItem(position).resolvedFragment
    }

    fun dispatchEvent(eventObject: Event) {
        items.forEach {
            // Only tabs built with a fragment get the event; fragments made by a creator are
            // skipped.
            it.cachedFragment?.dispatchEvent(eventObject)
        }
    }

}
