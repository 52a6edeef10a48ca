package biz.i20.campuzcore.list

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import timber.log.Timber

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.synopsis.items.SynopsisClickHandler
import biz.i20.campuzcore.synopsis.items.SynopsisInfoItem
import biz.i20.campuzcore.synopsis.items.SynopsisProvider
import biz.i20.campuzcore.synopsis.items.SynopsisWithPreviewItem
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.ui.result.ListResult

class ItemListController(private val component: BaseComponent) {
    companion object

    private var loadMoreItem: BindableItem<*, *>? = null
    private var connectionErrorItem: BindableItem<*, *>? = null
    private var emptyDataItem: BindableItem<*, *>? = null
    private var progressItem: BindableItem<*, *>? = null
    private val footerAdapter = ItemAdapter<BindableItem<*, *>>()
    private val headerAdapter = ItemAdapter<BindableItem<*, *>>()
    private val bottomAdapter = ItemAdapter<BindableItem<*, *>>()

    private val headerStore = mutableListOf<BindableItem<*,*>>()
    /**
     * Normally these alias the stores. Search mode points them at fresh empty lists, so store
     * changes such as status items still happen but are not displayed until search mode ends.
     */
    private var headerItems : MutableList<BindableItem<*,*>> = headerStore

    private val footerStore = mutableListOf<BindableItem<*,*>>()
    private var footerItems : MutableList<BindableItem<*,*>> = footerStore

    private val itemsStore = mutableListOf<BindableItem<*,*>>()
    private var mainItems : MutableList<BindableItem<*,*>> = itemsStore

    private var selectionObservable: FastAdapter<BindableItem<*, *>>? = null

    private fun updateAdapter() {
        // mainItems go into footerAdapter, the same adapter itemCount reads, so footer status
        // items are not counted.
        FastAdapterDiffUtil.set(footerAdapter, mainItems)
    }

    fun addItems(items: List<BindableItem<*, *>>) {
        itemsStore.addAll(items)
        updateAdapter()
    }

    fun setProgressShown(show: Boolean) = showProgress(show)

    fun getItemsObservable(): FastAdapter<BindableItem<*, *>> {
        // Built once and reused, so every addItemsListener call attaches to the same instance.
        if (selectionObservable == null)

            selectionObservable =
                    FastAdapter.with(
                            listOf(headerAdapter, footerAdapter, bottomAdapter))
                            .addEventHook(SynopsisClickHandler(component.activity, ::onItemDeleted))
        return selectionObservable!!
    }

    val itemCount: Int
        get() = footerAdapter.adapterItemCount

    fun onModelLoaded(model: ListResult<*>) {
        updateAdapter()
        setProgressShown(false)
        Timber.e(model.throwable)
        model.response?.let {
            it.error?.let {
                // Error with a nonzero code hides empty-data and shows load-more. Code 0 with no
                // items shows empty-data and hides connection-error. Code 0 with items changes
                // nothing. No error, or no response, behaves like a nonzero code.
                when {
                    it.code != 0 -> {
                        showEmptyData(false)
                        showLoadMore(true)
                    }
                    itemCount == 0 -> {
                        showEmptyData(true)
                        showConnectionError(false)
                    }
                    else -> {
                    }
                }
            } ?: kotlin.run {
                showEmptyData(false)
                showLoadMore(true)
            }

        } ?: kotlin.run {
            showEmptyData(false)
            showLoadMore(true)
        }
    }

    private fun setStatusItem(show: Boolean, item: BindableItem<*, *>?, name: String) {
        if (item == null)
            // Each status item must be set through its setter before its show call, or this
            // throws. onModelLoaded needs the progress, empty-data and load-more items, and the
            // connection-error item when nothing is loaded.
            throw RuntimeException("You should define $name item!")

        // Removing every equal entry first means repeated show(true) calls never stack duplicates,
        // and show(false) leaves none.
        footerStore.removeAll(listOf(item))

        if (show) {
            footerStore.add(item)
        }

        refreshFooter()
    }

    fun setConnectionErrorItem(connectionErrorItem: BindableItem<*, *>?) {
        this.connectionErrorItem = connectionErrorItem
    }

    fun setEmptyDataItem(emptyDataItem: BindableItem<*, *>?) {
        this.emptyDataItem = emptyDataItem
    }

    fun setLoadMoreItem(loadMoreItem: BindableItem<*, *>?) {
        this.loadMoreItem = loadMoreItem
    }

    fun setProgressItem(progressItem: BindableItem<*, *>?) {
        this.progressItem = progressItem
    }

    fun setSearchMode(searchMode: Boolean) {
        if(searchMode) {
            headerItems = mutableListOf()
            footerItems = mutableListOf()
            mainItems = mutableListOf()
            refreshAll()
        } else {
            headerItems = headerStore
            footerItems = footerStore
            mainItems = itemsStore
        }
        refreshAll()
    }

    fun addItemsListener(method: (BindableItem<*, *>) -> Unit) {
        getItemsObservable()
                .onClickListener = { _, _, item, _ ->
                    method(item)
                    false
                }
    }

    fun showConnectionError(isOnline: Boolean) {
        setStatusItem(isOnline, connectionErrorItem, "connectionErrorItem")
    }

    fun showEmptyData(show: Boolean) {
        setStatusItem(show, emptyDataItem, "emptyDataInfo")
    }

    fun showLoadMore(show: Boolean) {
        setStatusItem(show, loadMoreItem, "loadMore")
    }

    fun showProgress(show: Boolean) {
        setStatusItem(show, progressItem, "progress")
    }

    fun setHeaderSynopsis(synopsis: Synopsis?) {
        // A null synopsis throws here. At most one SynopsisInfoItem stays in the header, and it
        // replaces any previous one.
        val synopsisInfoItem = SynopsisInfoItem(component, synopsis!!)
        headerStore.removeAll(
            headerStore.filterIsInstance(SynopsisInfoItem::class.java)
        )
        headerStore.add(synopsisInfoItem)
        refreshHeader()
    }

    fun sortHeaders() {
        // sortWith is stable, and compareByType always returns 0, so header order stays as
        // inserted.
        headerStore.sortWith(Comparator {
            o1, o2 -> compareByType(o1, o2)
        })
    }

    // All header items currently rank equally.
    private fun compareByType(o1: BindableItem<*, *>, o2: BindableItem<*, *>): Int {
        if (o1 is SynopsisInfoItem) {

        }
        return 0
    }

    private fun refreshAll() {
        refreshHeader()
        refreshFooter()
        updateAdapter()
    }

    private fun refreshFooter() {
        FastAdapterDiffUtil.set(bottomAdapter, footerItems)
    }

    private fun refreshHeader() {
        sortHeaders()
        FastAdapterDiffUtil.set(headerAdapter, headerItems)
    }

    fun updateSynopsis(synopsis: Synopsis) {
        val synopsisItem = itemsStore
            .filterIsInstance<SynopsisWithPreviewItem>()
            .find {
                it.synopsis == synopsis
            }
        val newItem =
                SynopsisWithPreviewItem(
                        component,
                        synopsis)
        // If no item holds an equal synopsis, newItem is discarded. Otherwise only the first equal
        // entry is replaced.
        synopsisItem?.let {
            itemsStore[itemsStore.indexOf(it)] = newItem
        }

        updateAdapter()
    }

    fun onItemDeleted(id: String) {
        val item = itemsStore
                .filterIsInstance<SynopsisProvider>()
                .find {
                    it.synopsis.id.toString() == id
                }

        (item as? BindableItem<*, *>)?.also { itemsStore.remove(it) }

        updateAdapter()
    }

    fun clearItems() {
        itemsStore.clear()
        updateAdapter()
    }
}
