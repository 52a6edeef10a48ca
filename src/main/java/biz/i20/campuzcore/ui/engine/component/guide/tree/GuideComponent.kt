/*
 * Shows a guide as a full-screen ViewPager of images, one page for each slide. The slide list is
 * found lazily from the guide type, which subclasses override. The adapter builds each page's
 * ImageView when the pager asks for it and removes it when the page is dropped. Only the last page
 * gets a tap listener, which sends a back press to the activity. The companion builds a
 * full-screen Screen whose content component type string selects the guide.
 */
package biz.i20.campuzcore.ui.engine.component.guide.tree

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.guide.GuideSlide
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen

/**
 * The "guide" component: the slides that introduce the app, one page each. A tap on the last
 * slide closes the guide.
 */
open class GuideComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    /**
     * Subclasses override this value. It is read only when the lazy slide list is first built, so
     * it must not change after that.
     */
    open val guideType: AppType = AppType.ZALVERO

    /**
     * Slides are numbered from 0; the guide ends at the first number with neither a stored file
     * nor a bundled image.
     */
    private val slides: List<GuideSlide> by lazy {
        // Example: if slides 0, 1 and 2 each have an image and slide 3 has neither, the guide has
        // 3 pages. A gap ends the guide, so any slide after a missing number is never shown.
        generateSequence(0) { it + 1 }
            .map { GuideSlide(guideType, it) }
            .takeWhile { it.resourceId != 0 || it.cachedFile != null }
            .toList()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val pager = ViewPager(ctx)
        pager.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pager.adapter = SlideAdapter()
        return pager
    }

    private inner class SlideAdapter : PagerAdapter() {
        override fun getCount(): Int = slides.size

        /**
         * Pages are matched by identity, because instantiateItem returns the ImageView itself as
         * the page key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            slides[position].buildRequest(container.context).into(image)
            // Only the last page closes the guide on tap. The other pages are left by swiping.
            if (position == slides.lastIndex) {
                image.setOnClickListener { activity.onBackPressed() }
            }
            // The page must be added to the container here, because the pager does not add it
            // itself. destroyItem removes the same view.
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    companion object {
        /**
         * A full-screen screen that shows the guide of [type].
         */
        fun create(type: AppType): Screen {
            val screen = Screen("content_fullscreen")
            // This when has no else branch, so it must name every AppType value, and a new value
            // will not compile until it is given a type string.
            val componentType = when (type) {
                AppType.ZALVERO -> "guide"
                AppType.FIRE -> "fireguide"
                AppType.QUESTION -> "questionguide"
            }
            screen.addComponent("content", EntityQuery.create(componentType))
            return screen
        }
    }
}
