/*
 * Shows the parent object's related asset images in a swipeable pager with a page counter, and
 * opens a photos view when an image is tapped. The image list is read once, when the component is
 * built. createView must run before onBind, because onBind uses the binding that createView
 * inflates. onBind builds the adapter, links page changes to the counter text, and shows the
 * counter only when there are two or more images.
 */
package biz.i20.campuzcore.slider.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.PartialImageSliderBinding
import biz.i20.campuzcore.routing.showInComponent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.data.database.`object`.wrapper.media.ImageMedia as AssetImage

class ImageSliderComponent(parentComponent: BaseObjectComponent) :
    BaseComponent(parentComponent) {

    private lateinit var binding: PartialImageSliderBinding
    private lateinit var adapter: ImagePagerAdapter
    /**
     * Filled once, when the component is built; each related entry becomes one image.
     */
    private val assets: List<AssetImage> =
        dataStore.getRelated("assetImage").map { AssetImage(it) }

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.partial_image_slider,
            group,
            false
        )
        binding.component = this
        setRoot(binding.root)
        return root
    }

    override fun hasContent(): Boolean {
        return !assets.isEmpty()
    }

    override fun onBind(view: View) {
        super.onBind(view)
        adapter = ImagePagerAdapter(
            parentComponent.getCurrentActivity().supportFragmentManager, ::onImageClick
        )
        adapter.updateItems(assets)
        binding.container.adapter = adapter

        // A single image needs no counter, so the counter is hidden.
        binding.pageIndicator.setVisibleOrGone(assets.size > 1)
        binding.container.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Pages are zero based, so position 2 shows as 3/N.
            override fun onPageSelected(position: Int) {
                updatePage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The pager opens on its first page, so the counter starts at 1/N.
        setPageText(1, assets.size)
    }

    /**
     * Passes the tapped image together with the full list, so the photos view can page through
     * every image.
     */
    fun onImageClick(image: AssetImage) {
        showInComponent(
            ActionFactory.shared.photosAction(
                image.entity,
                assets.map { it.entity }
            ), parentComponent
        )
    }

    private fun updatePage(position: Int) {
        setPageText(position + 1, assets.size)
    }

    private fun setPageText(page: Int, total: Int) {
        binding.pageIndicator.text =
            StringBuilder().append(page).append("/").append(total).toString()
    }
}
