/*
 * Provides two tabbed pages for a ViewPager. The page titles come from string resources, and each
 * page's view is built on demand: the page's position picks a fixed access name, that name is
 * turned into a query, and the query goes to the component factory. instantiateItem inflates and
 * binds a fresh component whenever a page is created, adds its view to the container, and returns
 * that view as the page key, which isViewFromObject and destroyItem both depend on. The page count
 * follows the title list, while the content is picked by position alone.
 */
package biz.i20.campuzcore.accesses

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.factory2.FactoryRegistry
import biz.i20.campuzcore.action.EntityScreenBuilder
import biz.i20.data.database.entity.EntityQuery

class AccessPagerAdapter(private val parentComponent: BaseComponent) : PagerAdapter() {

    private var items: List<PageItem> = ArrayList()

    init {
        with(parentComponent.activity.resources) {
            val labels = listOf(
                R.string.course,
                R.string.video
            ).map { getString(it) }

            // Titles are set in the constructor, so getCount already reports both pages when the
            // pager first queries the adapter.
            setItems(labels.map { PageItem(it) })
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Nothing is cached, so a page that is destroyed and later recreated gets a brand-new
        // component from the factory.
        val component = getComponentAt(position)
        val view = component.inflateView(container.context, container)
        container.addView(view)
        component.onBindView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Comparing by identity works because instantiateItem returns the inflated view itself as
        // the page key.
        return view == `object`
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].label
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun getComponentAt(position: Int): BaseComponent {
        return FactoryRegistry.create(getAccessAt(position), parentComponent)
    }

    fun getAccessAt(position: Int): EntityQuery {
        // Every position other than 0 maps to the video access, so a third title would also show
        // video content.
        val name = if (position == 0) ACCESS_COURSE else ACCESS_VIDEO
        return EntityScreenBuilder.createComponent(name)
    }

    fun setItems(items: List<PageItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    companion object {
        private const val ACCESS_COURSE = "accessCourse"
        private const val ACCESS_VIDEO = "accessVideo"
    }

}
