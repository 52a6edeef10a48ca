/*
 * Shows a paged list of instances and a search-by-code box. The pager asks the remote source for
 * pages of PAGE_SIZE and gets results on the main thread. It hands them to a PaginatorView
 * callback, which copies them into instances, diffs them into the adapter as event rows and sets
 * the LoadState. That state decides which views are visible and whether the search icon is
 * enabled. A tap on a row looks the instance up by id in that list and launches its next action. A
 * search runs separately through ZalveroInstanceManager. createView must run before any method
 * that reads binding.
 */
package biz.i20.campuzcore.instance.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.ErrorHandler.report
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.paging.Paginator
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.databinding.ComponentSaasEventListBinding
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.filter.diff.ItemDiffCallback
import biz.i20.campuzcore.presentation.screens.components.instancelist.binder.InstanceListBinder
import biz.i20.campuzcore.eventlist.ZalveroEventVm
import biz.i20.campuzcore.eventlist.DividerItem
import biz.i20.campuzcore.eventlist.EventItem
import biz.i20.campuzcore.saas.SaasInstance
import biz.i20.campuzcore.saas.datasource.SaasDataSource
import biz.i20.campuzcore.saas.datasource.SaasRemoteDataSource
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ErrorMessages
import biz.i20.data.database.entity.DataObject
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import app.view.setVisibleOrGone
import ui.viewext.setOnDoneAction
import io.reactivex.android.schedulers.AndroidSchedulers

class InstanceListComponent(obj: DataObject<*, *>, host: BaseComponent?) : BaseObjectComponent(obj, host) {
    enum class LoadState {
        READY, EMPTY, ERROR, LOADING, REFRESHING
    }

    private val instancesProvider: SaasDataSource = SaasRemoteDataSource.getInstance()
    private lateinit var binding: ComponentSaasEventListBinding
    private var loadState: LoadState? = null
    private var searchInput = ""
    private var searchInProgress = false

    /**
     * Mirror of the last list the pager delivered. The click handler looks rows up here, so
     * showData fills it before it diffs the rows in.
     */
    private val instances = mutableListOf<ZalveroInstanceInfo>()
    /**
     * Created on first use, by onRefresh or onDestroy. The page index it gives offset PAGE_SIZE *
     * it, so index 2 asks for 10 items starting at 20.
     */
    private val pager by lazy {
        Paginator.create(
            {
                instancesProvider
                    .loadEvents(offset = PAGE_SIZE * it, limit = PAGE_SIZE)
                    .observeOn(AndroidSchedulers.mainThread())
            }, createLoadCallback(instances)
        )
    }

    private val itemAdapter: ItemAdapter<BindableItem<*, *>> = ItemAdapter()
    private val fastAdapter = FastAdapter.with(itemAdapter).apply {
        // Only EventItem rows act. Divider rows, and rows whose id matches no stored instance, do
        // nothing. Returning true marks the click as handled in every case.
        onClickListener = { _, _, item, _ ->
            if (item is EventItem) {
                // Row ids are Longs, so instanceId is converted before comparing, and the first
                // match wins.
                instances.find { it.instanceId.toLong() == item.vm.id }?.let { instance ->
                    val action = ActionFactory.nextSaasAction(instance)
                    launchPick(action)
                }
            }
            true
        }
    }

    private fun createLoadCallback(storage: MutableList<ZalveroInstanceInfo>): Paginator.PaginatorView<ZalveroInstanceInfo> {
        return object : Paginator.PaginatorView<ZalveroInstanceInfo> {
            override fun showLoading(first: Boolean) {
                setLoadState(LoadState.LOADING)
            }

            /**
             * Loading more pages shows no indicator of its own.
             */
            override fun showLoadMore(first: Boolean) {
            }

            override fun showEmpty(first: Boolean) {
                binding.swipeRefresh.isRefreshing = false
                setLoadState(LoadState.EMPTY)
            }

            override fun showEmptyError(first: Boolean, e: Throwable?) {
                // The paginator calls showEmptyError(false) with no error to hide it again: nothing to report.
                if (e == null) return
                this@InstanceListComponent.showError(ErrorMessages.toUserMessage(e))

                binding.swipeRefresh.isRefreshing = false
                setLoadState(LoadState.ERROR)
            }

            override fun showData(first: Boolean, data: List<ZalveroInstanceInfo>) {
                // This replaces the list rather than appending to it, so storage always equals the
                // list the adapter is diffed to below.
                storage.clear()
                storage.addAll(data)
                // The diff updates only the changed rows instead of resetting the whole list.
                FastAdapterDiffUtil.set(itemAdapter, data.buildItems(), ItemDiffCallback())
                binding.swipeRefresh.isRefreshing = false
                setLoadState(LoadState.READY)
            }
        }
    }

    private fun updateRefreshEnabled() {
        // Despite its name, this only toggles the search icon. The icon is enabled only when the
        // input has text and no load, refresh or search is running. For example, input "  " trims
        // to empty, so the icon stays disabled.
        val enabled = !(searchInput.isBlank() ||
                loadState == LoadState.LOADING ||
                loadState == LoadState.REFRESHING ||
                searchInProgress)
        binding.searchBar.searchIcon.isEnabled = enabled
    }

    @Suppress("RemoveExplicitTypeArguments")
    private fun List<ZalveroInstanceInfo>.buildItems(): List<BindableItem<*, *>> {
        // Keys are isExpired() results. A key is absent when no instance has that value, so its
        // list below is null and that whole section is skipped.
        val pastAndFutureEvents = groupBy {
            it.isExpired()
        }

        // Expired instances, newest start first. They go below the divider, which appears only
        // when at least one instance has expired.
        val futureEvents = pastAndFutureEvents[true]?.sortedByDescending { it.getTimeStartMillis() }
        // Unexpired instances, soonest end first. They form the top section.
        val pastEvents = pastAndFutureEvents[false]?.sortedBy { it.getTimeEndMillis() }

        val context = getCurrentActivity()
        return mutableListOf<BindableItem<*, *>>().apply {
            pastEvents?.let {
                val vmList = it.map { instance ->
                    ZalveroEventVm.fromInstance(context, instance)
                }
                addAll(vmList.map { EventItem(it) })
            }
            futureEvents?.let {
                add(DividerItem(getCurrentActivity().getString(R.string.item_zalvero_event_divider_title)))
                val vmList = it.map { instance ->
                    ZalveroEventVm.fromInstance(context, instance)
                }
                addAll(vmList.map { EventItem(it) })
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 10
    }

    private fun search() {
        setSearchInProgress(true)
        // doFinally restores the icon on success, on error and on disposal alike.
        track(
            ZalveroInstanceManager.getInstanceByCode(searchInput.trim())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { setSearchInProgress(false) }
                .subscribe(ZalveroInstanceManager::selectInstance) { err ->
                    ZalveroInstanceManager.handleError(binding.contextOf(), err)
                }
        )
    }

    private fun setSearchInProgress(enabled: Boolean) {
        searchInProgress = enabled
        // While searching, the icon image is cleared and the progress bar takes its place.
        val bitmap = if (enabled)
            null
        else
            ZalveroUtils2.getBitmapFromResource(binding.contextOf(), R.drawable.ic_search)
        binding.searchBar.searchIcon.setImageBitmap(bitmap)
        binding.searchBar.searchPb.setVisibleOrGone(enabled)
        updateRefreshEnabled()
    }

    fun startSearch() {
        search()
    }

    fun setSearchInput(input: CharSequence) {
        searchInput = input.toString().trim()
        updateRefreshEnabled()
    }

    /**
     * The state is set before start, so the spinner and progress bar show at once. The pager's
     * callbacks then move the state on.
     */
    fun onRefresh() {
        setLoadState(LoadState.REFRESHING)
        pager.start()
    }

    fun setLoadState(state: LoadState) {
        loadState = state
        // The list stays visible while loading, so existing rows remain on screen during a reload.
        // The gap view is shown only for EMPTY and ERROR.
        binding.list.setVisibleOrGone(
            state == LoadState.READY ||
                    state == LoadState.LOADING ||
                    state == LoadState.REFRESHING
        )
        binding.gap.setVisibleOrGone(state == LoadState.EMPTY || state == LoadState.ERROR)
        binding.progressBar.root.setVisibleOrGone(
            state == LoadState.LOADING ||
                    state == LoadState.REFRESHING
        )
        // The swipe spinner shows only for REFRESHING, and every callback that leaves that state
        // clears it.
        binding.swipeRefresh.isRefreshing = state == LoadState.REFRESHING
        updateRefreshEnabled()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading pager here creates it if it was never used, and then calls cancel on it.
        pager.cancel()
    }

    override fun createView(context: Context, parent: ViewGroup?): View {
        // Binding is assigned only here, and every other method that reads binding depends on this
        // having run first.
        binding = DataBindingUtil.inflate<ComponentSaasEventListBinding>(
            context.inflater, R.layout.component_saas_event_list, parent, false
        ).apply {
            component = this@InstanceListComponent
            list.adapter = fastAdapter

            swipeRefresh.setOnRefreshListener { onRefresh() }
            searchBar.searchIcon
                .backgroundTintList = ThemeManager.getCurrent().getDefaultTintStateList()
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Every pause starts a full reload through onRefresh.
        onRefresh()
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        updateRefreshEnabled()
        // The keyboard's done action runs the same search as startSearch.
        binding.searchBar.searchInput.setOnDoneAction {
            search()
        }

        InstanceListBinder.bind(this)
    }
}
