/*
 * Adapts a list of page components to a ViewPager. instantiateItem inflates, adds and binds a
 * page's view, and destroyItem destroys its component and removes the view. The view itself is the
 * page key, matched in isViewFromObject. Events go to every component or to one position, and an
 * unknown position is ignored.
 */
package biz.i20.campuzcore.component.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.slider.page.PageComponent

class ComponentPagerAdapter : PagerAdapter() {

    private val components = mutableListOf<PageComponent>()

    /**
     * Replaces the list without notifying the pager, so the pager only sees the change once
     * notifyDataSetChanged is called.
     */
    fun setComponents(viewComponents: Collection<PageComponent>) {
        components.clear()
        components.addAll(viewComponents)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // getComponent returns null past the end, so after the list shrinks the view is still
        // removed.
        getComponent(position)?.onDestroy()
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return components.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val c = components[position]
        val view = c.inflateView(container.context, container)
        container.addView(view)

        c.onBindView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    fun getComponent(position: Int): PageComponent? {
        return components.getOrNull(position)
    }

    fun destroyComponents() {
        components.forEach { it.onDestroy() }
    }

    fun dispatchEvent(e: Event) {
        components.forEach { it.onEvent(e) }
    }

    fun resumeComponents() {
        components.forEach { it.onStop() }
    }

    fun dispatchEventAt(e: Event, tab: Int) {
        getComponent(tab)?.onEvent(e)
    }


}
