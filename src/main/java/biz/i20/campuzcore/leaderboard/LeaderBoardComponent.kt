/*
 * Builds a leaderboard view with a title, a tab strip and a pager, then loads per-category user
 * points in the background and fills the pager when they arrive. createView supplies the layout,
 * and onBindView links the tabs to the pager, sets the title and starts the request.
 * onLeaderBoardDefined runs on the main thread and replaces pagerAdapter. Events the component
 * receives are passed on to the current adapter, so events that arrive before a successful load
 * reach only the component itself.
 */
package biz.i20.campuzcore.leaderboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.points.rating.PointsCategoryFilter.loadCategories
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.data.database.entity.DataObject
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import app.subscription.Trackable.Defaults.addDisposable

class LeaderBoardComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {
    companion object {

    }

    private var pagerAdapter: LeaderBoardPagerAdapter? = null
    /**
     * Read once at construction and may be null; it is passed unchanged to the points request as
     * the entry limit.
     */
    private val top = obj.getIntOrNull("ratingLimit")
    private val title = obj.getString("name")
    private val categories = loadCategories(this)

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val inf = LayoutInflater.from(ctx)
        return inf.inflate(LayoutIds.component_leaderboard, parent, false)
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        val tabs = v.findViewById<TabLayout>(ViewIds.tabs)
        // The tabs are linked before the pager has an adapter, and TabLayout picks up the titles
        // once onLeaderBoardDefined sets one.
        tabs.setupWithViewPager(v.findViewById(ViewIds.pager))

        v.findViewById<TextView>(ViewIds.title).text = title

        // The progress bar shown here is hidden in doFinally, so it is cleared after success,
        // after an error or when the subscription is disposed.
        ZalveroViewUtil.showContentProgressBar()
        val disposable = UserPointsDistributor().getUserPointsByCategories(top, categories)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(this::hideProgress)
            .subscribe(this::onLeaderBoardDefined, Timber::e)
        // Registered so the subscription can be disposed together with the component's other
        // tracked disposables.
        addDisposable(disposable)
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        // pagerAdapter stays null until the first successful load, and until then events are not
        // forwarded.
        pagerAdapter?.dispatchEvent(eventObject)
    }

    private fun onLeaderBoardDefined(list: List<LeaderBoardTab>) {
        val fm: FragmentManager = getCurrentActivity().supportFragmentManager
        pagerAdapter = LeaderBoardPagerAdapter.create(list, fm)
        rootView?.findViewById<ViewPager>(ViewIds.pager)?.adapter = pagerAdapter
        // An empty list hides the pager, and the tab strip appears only for two or more
        // categories. For example, one category gives a visible pager with no tabs. If rootView is
        // null, all three updates are skipped.
        rootView?.findViewById<ViewPager>(ViewIds.pager)?.setVisibleOrGone(list.isNotEmpty())
        rootView?.findViewById<TabLayout>(ViewIds.tabs)?.setVisibleOrGone(list.size > 1)
    }

    private fun hideProgress() {
        ZalveroViewUtil.hideProgressBarAboveWholeScreen()
    }
}
