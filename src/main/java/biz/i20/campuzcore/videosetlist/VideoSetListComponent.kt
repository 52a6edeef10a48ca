/*
 * Loads the streams of one dossier, shows each stream as a tab, and lists the video items of the
 * selected stream page by page. createView builds the layout and a two-section adapter, then emits
 * into getStreamsSubject, whose subscriber runs fetchStreams. fetchStreams fills the streams list
 * and the tabs from one shared response. Selecting a tab starts a Paginator for that stream, and
 * PagingCallback writes its pages into the adapters. A single info container shows the progress,
 * empty or error view, and the retry buttons emit into the subject again.
 */
package biz.i20.campuzcore.videosetlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentVideoSetListBinding
import biz.i20.campuzcore.databinding.ItemEmptyConspectsInStreamBinding
import biz.i20.campuzcore.databinding.ItemErrorConnectionEmptyBinding
import biz.i20.campuzcore.databinding.ItemErrorEmptyBinding
import biz.i20.campuzcore.databinding.ItemFullscreenProgressBinding
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.synopsis.items.EmptyConspectsItem
import biz.i20.campuzcore.feature.list.videoset.VideoSetListItem
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.paging.Paginator
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.template.ContentFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.ui.widget.DividerDecoration
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.Screen

import com.google.android.material.tabs.TabLayout

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.android.schedulers.AndroidSchedulers

import app.subscription.addTo
import ui.viewext.FabHelper

import timber.log.Timber

import java.net.UnknownHostException

class VideoSetListComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseObjectComponent(obj, parent) {
    companion object {
        /**
         * Builds a Screen for a dossier: a VIDEO_SET_LIST component carrying the dossier id and
         * name, placed in the "content" slot of a template named after the title. The !! throws if
         * build returns null.
         */
        fun createInstance(title: String, layerId: Int): Screen {
            return ContentFactory()
                .createTypeBuilder(
                    "VIDEO_SET_LIST"
                )
                .put("EXTRA_DOSSIER_ID", layerId)
                .put("EXTRA_DOSSIER_NAME", title)
                .getComponent()
                .run {
                    ContentFactory()
                        .createTemplate("content")
                        .setName(title)
                        .addComponent(this, "content")
                        .build()!!
                }
        }
    }

    /**
     * Holds the items of the selected stream. At 254 it is combined with footerAdapter in that
     * order, so the footer always renders after the items.
     */
    private val adapter = ItemAdapter<BindableItem<*, *>>()
    private val footerAdapter = ItemAdapter<BindableItem<*, *>>()
    /**
     * Null until the first tab is selected, then replaced on every selection by loadStreams.
     */
    private var streamsRequest: Paginator<VideoSetListItem>? = null

    /**
     * Assigned only in createView, and every info-view method reads it, so none of them may run
     * before createView.
     */
    private lateinit var binding: ComponentVideoSetListBinding

    /**
     * The lambda restarts the current paginator if one exists and does nothing while
     * streamsRequest is null.
     */
    private val pagingCallback = PagingCallback(adapter, footerAdapter) {
        streamsRequest?.start()
    }

    /**
     * Created with no initial value, so the subscription made in init does nothing until
     * createView or a retry button calls onNext.
     */
    private val getStreamsSubject = BehaviorSubject.create<Unit>()
    private val tabSelectedListener: TabLayout.OnTabSelectedListener by lazy {
        createTabSelectedListener()
    }

    /**
     * Index N must match tab position N, because onTabSelected looks up the stream by tab
     * position.
     */
    private val streams = mutableListOf<Synopsis>()

    init {
        // The subscription is tied to this component through addTo, and errors reaching it are
        // dropped by ignoreError.
        getStreamsSubject.subscribe(this::onGetStreams, this::ignoreError)
            .addTo(this)
    }

    private fun onGetStreams(unit: Unit) {
        fetchStreams()
    }

    private fun ignoreError(error: Throwable) {
    }

    class PagingCallback(
        private val adapter: ItemAdapter<BindableItem<*, *>>,
        private val footerAdapter: ItemAdapter<BindableItem<*, *>>,
        onErrorRefresh: () -> Unit
    ) : Paginator.PaginatorView<VideoSetListItem> {

        private val footerItem = EmptyConspectsItem()

        /**
         * Replaces the whole item list through a diff rather than appending, whatever refresh is,
         * so data must be the full list to show.
         */
        override fun showData(refresh: Boolean, data: List<VideoSetListItem>) {
            FastAdapterDiffUtil.set(adapter, data)
        }

        /**
         * The footer holds exactly one reused empty item while the stream is empty, and nothing
         * otherwise.
         */
        override fun showEmpty(empty: Boolean) {
            if (empty) footerAdapter.set(listOf(footerItem)) else footerAdapter.clear()
        }

        override fun showEmptyError(refresh: Boolean, error: Throwable?) {
            if (!refresh)
                clearFooter()
        }

        private fun clearFooter() {
        }

        override fun showLoading(loading: Boolean) {
        }

        override fun showLoadMore(loadMore: Boolean) {
        }
    }

    private fun createTabSelectedListener() = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The size check skips tabs with no matching stream. For example, with 3 streams a tab
            // at position 3 is ignored instead of throwing.
            val position = tab.position
            if (streams.size > position) {
                loadStreams(streams[position].id)
                setTitleText(streams[position])
            }

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

    }

    private fun fetchStreams() {
        showProgress(true)
        // Requests up to 1000 streams from offset 0 and delivers them on the main thread. cache
        // makes the two subscriptions below share one request instead of calling the network
        // twice.
        val getStreamsObservable = ProtobrainApiManager
            .current()
            .getStreamsByDossier(componentObject.getIntParam("EXTRA_DOSSIER_ID"), 1000, 0)
            .observeOn(AndroidSchedulers.mainThread())
            .cache()
        // Errors are only logged here. The tab subscription below is the one that shows the error
        // view.
        getStreamsObservable
            .subscribe(
                {
                    addStreams(it.data)
                },
                Timber::e
            )
            .addTo(this)
        // The tab list and the streams list are filled by separate subscriptions to one response,
        // the streams first, so tab position N matches streams[N] when the first tab is selected.
        val layout = binding.streamsList
        // Clears the old tabs once, then turns each synopsis into a titled, not yet added tab and
        // collects them in response order before populating.
        getStreamsObservable
            .map(this::mapStreamData)
            .doOnSuccess { clearTabs(layout) }
            .flatMapObservable(this::toStreamsObservable)
            .map(this::getTabTitle)
            .map(createTab(layout))
            .toList()
            .subscribe(
                {
                    populateTabs(layout, it)
                }, this::onStreamsError
            )
            .addTo(this)
    }

    private fun populateTabs(streamsTab: TabLayout, it: MutableList<TabLayout.Tab>) {
        // With tabs present this calls setInfoView(false), which removes the progress view shown
        // by fetchStreams.
        showEmptyInfo(it.isEmpty())
        // Starts scrollable so the tabs lay out at their natural width. After the next layout
        // pass, updateTabMode keeps or drops scrolling.
        streamsTab.tabMode = TabLayout.MODE_SCROLLABLE
        it.forEach { streamsTab.addTab(it) }
        // Selecting tab 0 goes through tabSelectedListener, which loads the first stream's items
        // and sets the title.
        streamsTab.getTabAt(0)?.select()
        FabHelper.addOneShotLayoutListener(streamsTab) { updateTabMode(streamsTab) }
    }

    // Scrollable only while the tabs overflow in some direction, fixed otherwise.
    private fun updateTabMode(streamsTab: TabLayout) {
        streamsTab.tabMode =
            if (streamsTab.canScrollHorizontally(1) ||
                streamsTab.canScrollHorizontally(-1)
            ) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
    }

    private fun onStreamsError(error: Throwable) {
        // showErrorInfo picks the connection or the generic error layout from the type of error.
        showErrorInfo(true, error)
        Timber.e(error)
    }

    private fun addStreams(data: List<Synopsis>) {
        // Appends without clearing, so only createView resets the list.
        streams.addAll(data)
    }

    private fun mapStreamData(response: ListResponse<Synopsis>) =
        response.data

    private fun clearTabs(streamsTab: TabLayout) {
        streamsTab.removeAllTabs()
    }

    private fun toStreamsObservable(it: List<Synopsis>) =
        Observable.fromIterable(it)

    private fun getTabTitle(it: Synopsis) =
        if (it.shortTitle.isNullOrBlank()) it.description else it.shortTitle

    /**
     * Returns a function so it can be passed to map. Each call creates a new tab with the given
     * text on this layout but does not add it.
     */
    private fun createTab(streamsTab: TabLayout) =
        { it: String ->
            streamsTab
                .newTab()
                .apply {
                    text = it
                }
        }

    private fun refreshStreams() {
        // Retries go through the same subject as the first load, so they follow the same
        // fetchStreams path.
        getStreamsSubject.onNext(Unit)
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // Must come first, because every later step and every info-view method reads binding.
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(ctx),
                R.layout.component_video_set_list,
                group,
                false
            )
        binding.setComponent(this)
        // Resets the list so the stream indexes line up again with the tabs rebuilt by
        // fetchStreams.
        streams.clear()
        val decoration =
            DividerDecoration(
                ctx,
                1
            )
        // The !! throws if the divider drawable cannot be loaded.
        val divider = ContextCompat.getDrawable(
            ctx,
            R.drawable.divider_dark
        )!!
        decoration.setDrawable(divider)

        binding.recycler.adapter = FastAdapter.with(listOf(adapter, footerAdapter)).apply {
            // Only VideoSetListItem clicks open the synopsis with "SCREEN_STREAM". Returning true
            // marks every click as handled, footer clicks included.
            onClickListener = { _, _, item, _ ->
                if (item is VideoSetListItem) {
                    launchPick(
                        ActionFactory.synopsisShowAction(
                            item.synopsis,
                            "SCREEN_STREAM"
                        )
                    )
                }
                true
            }
        }
        binding.recycler.addItemDecoration(decoration)

        // Triggers fetchStreams, which shows the progress view and starts the streams request.
        getStreamsSubject.onNext(Unit)

        binding.streamsList.addOnTabSelectedListener(
            tabSelectedListener
        )
        binding.progressLayout.visibility = View.GONE
        return binding.root
    }

    private fun showErrorInfo(show: Boolean, throwable: Throwable) {
        if (show.not())
            setInfoView(show, null)
        else {
            val context = binding.progressLayout.context
            val inflater = LayoutInflater.from(context)
            val anchor = binding.infoMessagesContainer
            // UnknownHostException, meaning the host could not be resolved, gets the connection
            // layout, and any other error gets the generic one. Both retry buttons refetch the
            // streams.
            val view = if (throwable is UnknownHostException) {
                DataBindingUtil.inflate<ItemErrorConnectionEmptyBinding>(
                    inflater,
                    R.layout.item_error_connection_empty,
                    anchor,
                    false
                )
                    .apply {
                        refresh.setOnClickListener(this@VideoSetListComponent::onRetryConnection)
                    }.root
            } else {
                DataBindingUtil.inflate<ItemErrorEmptyBinding>(inflater, R.layout.item_error_empty, anchor, false)
                    .apply {
                        refresh.setOnClickListener(this@VideoSetListComponent::onRetryEmpty)
                    }.root
            }
            setInfoView(show, view)
        }
    }

    private fun onRetryConnection(view: View) {
        refreshStreams()
    }

    private fun onRetryEmpty(view: View) {
        refreshStreams()
    }

    private fun setInfoView(show: Boolean, view: View?) {
        // Removing first keeps at most one info view in the container at a time.
        binding.infoMessagesContainer.removeAllViews()
        if (show) {
            // While an info view is shown progressLayout is hidden, and it is shown again once the
            // info is cleared.
            binding.progressLayout.visibility = View.GONE
            binding.infoMessagesContainer.addView(view)
        } else {
            binding.progressLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Same pattern as showErrorInfo: false clears the container, and true swaps in the
     * empty-stream layout.
     */
    private fun showEmptyInfo(show: Boolean) {
        if (show.not())
            setInfoView(show, null)
        else {
            val context = binding.progressLayout.context
            val inflater = LayoutInflater.from(context)
            val anchor = binding.infoMessagesContainer
            val view = DataBindingUtil.inflate<ItemEmptyConspectsInStreamBinding>(
                inflater,
                R.layout.item_empty_conspects_in_stream,
                anchor,
                false
            ).root
            setInfoView(show, view)
        }
    }

    /**
     * Same pattern again. true swaps in the full-screen progress layout, and false clears the
     * container.
     */
    private fun showProgress(show: Boolean) {
        if (show.not())
            setInfoView(show, null)
        else {
            val context = binding.progressLayout.context
            val inflater = LayoutInflater.from(context)
            val anchor = binding.infoMessagesContainer
            val view = DataBindingUtil.inflate<ItemFullscreenProgressBinding>(
                inflater,
                R.layout.item_fullscreen_progress,
                anchor,
                false
            ).root
            setInfoView(show, view)
        }
    }

    private fun setTitleText(synopsis: Synopsis) {
        // For example, a dossier named "Math" and a stream described as "Lecture 1" give "Math:
        // Lecture 1".
        val title = "${componentObject.getStringParam("EXTRA_DOSSIER_NAME")}: ${synopsis.description}"
        binding.titleText.text = title
    }

    private fun loadStreams(dataLayerId: Int) {
        // Cancelling the previous paginator and clearing both adapters keeps late pages of the old
        // stream out of the new list.
        streamsRequest?.cancel()
        adapter.clear()
        footerAdapter.clear()
        streamsRequest =
            Paginator.create(
                {
                    // Pages start at 1 with 1000 items each, so page 1 reads offset 0 and page 2
                    // reads offset 1000. Each fragment is wrapped in a VideoSetListItem bound to
                    // this component, and results arrive on the main thread.
                    page ->
                    ProtobrainApiManager
                        .current()
                        .getFragmentsByDataLayerId(dataLayerId, 1000, (page - 1) * 1000)
                        .map { it.data }
                        .flatMapObservable { Observable.fromIterable(it) }
                        .map { VideoSetListItem(this, it) }
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                },
                pagingCallback
            )
        streamsRequest?.start()
    }
}
