/*
 * Hosts a paged carousel of organization items with left and right arrows. The binding is inflated
 * and kept first, because the pager lookup and the arrow logic both read it. Each filtered entity
 * node becomes a page through ItemComponentFactory. When no pages result, a single
 * CompanyCarouselComponent built on an empty EntityNode is shown instead. Arrow visibility is
 * refreshed after the adapter data is handed over and again on every slide change.
 */
package biz.i20.campuzcore.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.factory2.ItemComponentFactory
import biz.i20.campuzcore.databinding.ComponentCarouselBinding
import biz.i20.campuzcore.slider.page.PageComponent
import biz.i20.campuzcore.slider.view.PagerComponent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import app.view.setVisibleOrGone

class CarouselComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
    PagerComponent(obj, parent) {

    /**
     * Assigned only in inflateBinding. Calling updateArrows before then throws an
     * uninitialized-property error.
     */
    private lateinit var binding: ComponentCarouselBinding

    override fun inflateBinding(context: Context, group: ViewGroup?): ViewDataBinding {
        val layoutInflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(layoutInflater, LayoutIds.component_carousel, group, false)
        return binding
    }

    /**
     * The left arrow shows when a page exists before the current one, and the right arrow when one
     * exists after it. With 3 pages at index 2, only the left arrow shows. With no adapter, the
     * count is 0, so both arrows hide (0 < -1 is false).
     */
    private fun updateArrows() {
        val count = binding.pager.adapter?.count ?: 0
        val index = binding.pager.currentItem
        binding.arrowLeft.setVisibleOrGone(index > 0)
        binding.arrowRight.setVisibleOrGone(index < count - 1)
    }

    /**
     * Allow inheriting components to provide the pager in their own binding
     */
    override fun getPagerFromBinding(binding: ViewDataBinding): ViewPager {
        return (binding as ComponentCarouselBinding).pager
    }

    private var onChange: () -> Unit = {}

    override fun getData(filtered: List<EntityNode>): List<PageComponent> {
        return filtered.map { ItemComponentFactory.createOrganizationItem(EntityQuery(it), this) }
    }

    override fun onDataAdapterReady(filtered: List<EntityNode>, data: Collection<PageComponent>) {
        // If there's nothing to show, show company image instead
        if (data.isEmpty()) {
            // The fallback page wraps a new EntityNode rather than anything from filtered, so the
            // carousel is never handed an empty page list.
            super.onDataAdapterReady(filtered, listOf(CompanyCarouselComponent(EntityQuery(EntityNode()), this)))
        } else {
            super.onDataAdapterReady(filtered, data)
        }
        // Runs after the superclass call, so the arrows reflect the pages just handed over.
        updateArrows()
    }

    override fun onSlideSelected(component: PageComponent, p: Int) {
        super.onSlideSelected(component, p)
        // The selected index changes here, so the arrows must be re-evaluated.
        updateArrows()
    }


    companion object
}
