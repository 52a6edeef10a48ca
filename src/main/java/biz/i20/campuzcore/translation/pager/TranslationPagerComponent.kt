/*
 * Shows a broadcast's tabs in a ViewPager with a TabLayout, and tracks each tab the user opens.
 * onViewCreated inflates nothing itself: it finds the views from createView's layout, builds the
 * adapter through TranslationPagerAdapter.factory and attaches a TabChangeListener holding that
 * adapter. The listener maps the selected position back to the tab's id before tracking.
 */
package biz.i20.campuzcore.translation.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.analytics.Tracker
import biz.i20.data.database.`object`.wrapper.Broadcast
import biz.i20.fire_android.ui.base.BaseScreen
import app.view.setVisibleOrGone
import com.google.android.material.tabs.TabLayout

class TranslationPagerComponent(
    private val translationComponent: TranslationScreen,
    private val translation: Broadcast
) : BaseScreen(translationComponent.activity, null) {

    /**
     * Every use goes through a safe call, so tracking is skipped whenever this is null.
     */
    private val tracker = Tracker.createTracker()

    inner class TabChangeListener(val adp: TranslationPagerAdapter) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        // The id is read from the tab at this position, because optional tabs shift positions.
        // getOrNull ignores a position past the list. TAB_FIRE has no branch, so opening the fire
        // tab is not tracked.
        override fun onPageSelected(position: Int) {
            val item = adp.items.getOrNull(position)
            if (item != null) {
                when (item.id) {
                    TranslationPagerAdapter.TAB_CHAT -> {
                        tracker?.trackTabOpen("chatTab", translation.id)
                    }
                    TranslationPagerAdapter.TAB_INFO -> {
                        tracker?.trackTabOpen("infoTab", translation.id)
                    }
                    TranslationPagerAdapter.TAB_PROGRAM -> {
                        tracker?.trackProgramOpen(translation.id)
                    }
                    TranslationPagerAdapter.TAB_QUESTIONS -> {
                        tracker?.trackTabOpen("questionTab", translation.id)
                    }
                }
            }
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx)
            .inflate(LayoutIds.translation_component_pager, group, false)
    }

    override fun onViewCreated(v: View) {
        val layout = v.findViewById<TabLayout>(ViewIds.tabs)
        val pager = v.findViewById<ViewPager>(ViewIds.pager)
        layout.setupWithViewPager(pager)

        val ctx = translationComponent.activity

        // Up to three pages on each side of the current one are kept alive. With at most five
        // tabs, all pages stay alive while the info tab is shown.
        pager.offscreenPageLimit = 3

        // The activity's supportFragmentManager hosts the tab fragments, and the same activity
        // serves as the Context for tab titles.
        val adp = TranslationPagerAdapter.factory.createTabs(
            translation,
            ctx,
            ctx.supportFragmentManager,
            translationComponent
        )
        pager.adapter = adp

        // With only the info tab, the tab strip is hidden and the single page fills the pager.
        layout.setVisibleOrGone(adp.count > 1)
        // The listener is added after the adapter is set. ViewPager does not report the first
        // shown page through onPageSelected, so only later tab changes are tracked.
        pager.addOnPageChangeListener(TabChangeListener(adp))
    }
}
