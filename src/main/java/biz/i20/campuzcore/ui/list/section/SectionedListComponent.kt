/*
 * Shows entity nodes in a RecyclerView as header rows, item rows, footer rows and a loading row,
 * all served by one FastAdapter. bind attaches that adapter and starts four subscriptions on the
 * CollectionModel. Full entity lists are grouped into sections by the current grouper, turned into
 * ListItems and shown. Changes and deletions patch the already shown components, and load states
 * from the model and from changeLoadState drive the refresher, empty views and loading row.
 * Lifecycle, back, event and push calls are passed on to the header and footer components, and
 * every subscription is handed to track, which the list component supplies.
 */
package biz.i20.campuzcore.ui.list.section

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.factory.ComponentFactory
import biz.i20.campuzcore.component.factory.FullComponentFactory
import biz.i20.campuzcore.list.grouped.GroupedListComponent
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.schedule.section.SingleSectionGrouper
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.ng.engine.component.filter.list.diff.callback.DiffCallback
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.ui.screen.component.list.flow.view.BaseListComponent
import biz.i20.campuzcore.ui.content.common.collection.model.state.LoadState
import biz.i20.campuzcore.adapters.loading.LoadingItem
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.ui.screen.component.list.flow.view.section.item.wrapper.ComponentItem
import biz.i20.campuzcore.contest.participants.ParticipantsEditableFragment
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.view.alert.error
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import app.subscription.Trackable
import timber.log.Timber

open class SectionedListComponent(
    val listComponent: EntityListComponent,
    var grouper: SectionGrouper = SingleSectionGrouper(),
    componentFactory: (List<EntityNode>) -> List<ListItem>,
    private val decoratorsFactory: (Context, List<EntityNode>) -> List<ItemDecoration> = EmptyDecoratorsFactory
) : BaseListComponent<ListItem, ListViewHolder>(listComponent, componentFactory), Trackable by listComponent {

    companion object Factory {
        /**
         * Rows whose entity has one of these types never reach onItemClicked; the click listener
         * returns false for them, so the click is not consumed.
         */
        private val ignoredTypes = listOf("SECTION_HEADER", "ENTITY_TYPE_HOLDER")

        /**
         * Every factory comes from the list component itself: grouping, mapping entities to list
         * items, and computing item decorations.
         */
        fun create(list: EntityListComponent): SectionedListComponent {
            return SectionedListComponent(
                list,
                SectionGrouper(list::groupDataEntity),
                list::mapEntitiesToComponents,
                list::computeItemDecorations
            )
        }
    }

    val headerAdapter = ItemAdapter<BindableItem<*, *>>()
    val itemAdapter = ItemAdapter<ClickItem>()
    val footerAdapter = ItemAdapter<BindableItem<*, *>>()
    private val loadingItems = ItemAdapter<LoadingItem>()
    /**
     * The order of the sub-adapters fixes the row order: headers, then items, then footers, and
     * the loading row last, below the footers.
     */
    val adapter = FastAdapter.with<BindableItem<*, *>>(
        listOf(headerAdapter, itemAdapter, footerAdapter, loadingItems)
    ).apply {
        // Only ClickItem rows whose entity type is not ignored return onItemClicked's result;
        // header, footer and loading rows return false.
        onClickListener = { _, _, item, i ->
            if (item is ClickItem && item.listItem.entity.type !in ignoredTypes) {
                onItemClicked(item, i)
            } else false
        }
    }
    /**
     * Merged with the model's own load states in subscribeToLoadState; being a BehaviorSubject, it
     * replays the latest state to a new subscriber, so a state pushed before bind is still
     * applied.
     */
    private val onLoadingStateChanged = BehaviorSubject.create<LoadState>()
    /**
     * Starts with the constructor's grouper; subscribeToCollection switches into it, so each
     * emission regroups the latest entity list.
     */
    private val grouperRelay = BehaviorSubject.createDefault(grouper)

    private val headers = mutableListOf<BaseComponent>()
    private val footers = mutableListOf<BaseComponent>()
    var itemComponentFactory: ComponentFactory = FullComponentFactory()
    /**
     * Keeps repeated LoadingMore states from adding the loading row again; it is reset only by
     * ITEMS_READY.
     */
    private var loadingShown: Boolean = false

    init {
        // A grouped list component gets no headers from here, while footers are always taken from
        // the list component.
        if (listComponent !is GroupedListComponent) {
            setHeaders(listComponent.headerComponents)
        }
        setFooters(listComponent.footerComponents)
    }

    open fun bind(vh: ListViewHolder, modelFlow: CollectionModel) {
        vh.recyclerView.adapter = adapter
        subscribeToEntities(vh, modelFlow)
        subscribeToDeletions(vh, modelFlow)
        subscribeToLoadState(vh, modelFlow)
        subscribeToCollection(vh, modelFlow)
    }

    private fun getAllHeadersAndFooters(): List<BaseComponent> {
        return listOf(headers, footers).flatten()
    }

    /**
     * map runs onBackPressed on every header and footer before any checks the results, so all of
     * them see the press; super is asked only when none of them returned true.
     */
    override fun onBackPressed(): Boolean {
        return getAllHeadersAndFooters().map { it.onBackPressed() }.any { it }
                || super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        getAllHeadersAndFooters().forEach { it.onStart() }
    }

    override fun onPause() {
        super.onPause()
        getAllHeadersAndFooters().forEach { it.onPause() }
    }

    override fun onResume() {
        super.onResume()
        getAllHeadersAndFooters().forEach { it.onResume() }
    }

    override fun onSaveInstanceState(bundle: Bundle?) {
        super.onSaveInstanceState(bundle)
        getAllHeadersAndFooters().forEach { it.onSaveInstanceState(bundle) }
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        getAllHeadersAndFooters().forEach { it.onEvent(eventObject) }
    }

    /**
     * When super reports a pending push, the || skips the headers and footers; otherwise map makes
     * every one of them handle the push.
     */
    override fun hasPendingPush(pushController: AbstractPushNotification): Boolean {
        return super.hasPendingPush(pushController)
                || getAllHeadersAndFooters().map { it.handlePush(pushController) }.any { it }
    }

    /** Whether a header or footer holds what the back key closes first (as pushes go to them too). */
    fun hasContent(): Boolean = getAllHeadersAndFooters().any { it.hasBlockingChild() }

    /**
     * Clears first, so headers given earlier are dropped; addHeaders then rebuilds the whole
     * header adapter.
     */
    fun setHeaders(headers: List<BaseComponent>) {
        this.headers.clear()
        addHeaders(headers)
    }

    fun setFooters(footers: List<BaseComponent>) {
        this.footers.clear()
        addFooters(footers)
    }

    /**
     * Event hooks are cleared on every call, so decorators built for an earlier list are not kept.
     */
    open fun showComponents(components: List<ListItem>) {
        replaceComponents(components)
        val clickItems = components.map { ClickItem(it) }

        // Event hooks are collected once per distinct item identifier.
        val decorations = clickItems.distinctBy { it.identifier }
            .flatMap { it.listItem.createDecorators(this) }

        adapter.eventHooks.clear()
        adapter.eventHooks.addAll(decorations.toList())

        setItems(clickItems)
    }

    /**
     * Appends to the stored list, then diffs the adapter against one ComponentItem per stored
     * header.
     */
    fun addHeaders(headers: List<BaseComponent>) {
        this.headers.addAll(headers)
        FastAdapterDiffUtil.set(headerAdapter, this.headers.map { ComponentItem(it) })
    }

    fun addFooters(footers: List<BaseComponent>) {
        this.footers.addAll(footers)
        FastAdapterDiffUtil.set(footerAdapter, this.footers.map { ComponentItem(it) })
    }

    /**
     * For a ParticipantsEditableFragment the rows are set directly; for any other list they are
     * diffed with DiffCallback.
     */
    open fun setItems(items: List<ClickItem>) {
        // Here items are replaced without diffing, so every call shows exactly the given rows.
        if (listComponent is ParticipantsEditableFragment) {
            itemAdapter.set(items)
        } else {
            FastAdapterDiffUtil.set(itemAdapter, items, DiffCallback())
        }
    }

    protected open fun adjustToLoadState(state: LoadState, vh: ListViewHolder) {
        // The spinner runs only when refreshing is enabled and the state is Refreshing; any other
        // state stops it.
        vh.refresher?.isRefreshing = listComponent.isRefreshEnabled() && state is LoadState.Refreshing
        vh.noDataContainer?.visibility = if (isEmptyState(state)) View.VISIBLE else View.GONE
        // The no-data refresh view is shown only for an ItemsLoaded state whose page reports more
        // items.
        vh.noDataRefresh?.visibility = if (isLoadingMore(state)) View.VISIBLE else View.GONE
        updateLoadingIndicator(state)
        updateEmptyState(state, vh)
    }

    /**
     * An empty ItemsLoaded page with one header present gives false, so the no-data view stays
     * hidden while headers or footers exist.
     */
    private fun isEmptyState(state: LoadState): Boolean {
        val itemCount = (state is LoadState.ItemsLoaded && state.page.items.isEmpty())
                || (state is LoadState.ITEMS_READY && state.data.entities.isEmpty())

        return itemCount && headers.isEmpty() && footers.isEmpty()
    }

    private fun isLoadingMore(state: LoadState): Boolean {
        return (state as? LoadState.ItemsLoaded)?.page?.hasMore == true
    }

    protected open fun updateEmptyState(state: LoadState, vh: ListViewHolder) {
        // States other than Loading and ITEMS_READY leave the progress bar as it is.
        if (state is LoadState.Loading) {
            ViewHelper.showProgressBarDelayed(vh.root)
        } else if (state is LoadState.ITEMS_READY) {
            ViewHelper.hideProgressBarDelayed(vh.root)
        }
    }

    protected open fun updateLoadingIndicator(state: LoadState) {
        if (state is LoadState.LoadingMore && !loadingShown) {
            loadingShown = true
            FastAdapterDiffUtil.set(loadingItems, listOf(LoadingItem()))
        } else if (state is LoadState.ITEMS_READY) {
            loadingShown = false
            FastAdapterDiffUtil.set(loadingItems, listOf())
        }
    }

    open protected fun subscribeToEntities(vh: ListViewHolder, modelFlow: CollectionModel) {
        modelFlow.observeSomeEntitiesChanged(listComponent.modelThread)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateComponents(it) }) { Timber.e(it) }
            .also(::track)
    }

    /**
     * Only components whose identifier is already shown are replaced, at the same index; new
     * identifiers are dropped. Example: shown [a, b, c], changes [b', d] give [a, b', c].
     */
    private fun updateComponents(list: List<EntityNode>) {
        for (d in turnIntoComponents(list)) {
            val index = components.indexOfFirst { it.identifier == d.identifier }
            if (index >= 0) {
                components.removeAt(index)
                components.add(index, d)
            }
        }
        val items = components.map { ClickItem(it) }
        FastAdapterDiffUtil.set(itemAdapter, items, DiffCallback())
    }

    open protected fun subscribeToDeletions(vh: ListViewHolder, modelFlow: CollectionModel) {
        modelFlow.observeSomeEntitiesDeleted(listComponent.modelThread)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ deleteComponents(it) }, { Timber.e(it) })
            .also(::track)
    }

    /**
     * Deleted entities are matched by identifier as well; unknown ones are ignored. This diff uses
     * no DiffCallback, unlike updateComponents.
     */
    private fun deleteComponents(list: List<EntityNode>) {
        for (d in turnIntoComponents(list)) {
            val index = components.indexOfFirst { it.identifier == d.identifier }
            if (index >= 0) {
                components.removeAt(index)
            }
        }
        val items = this.components.map { ClickItem(it) }
        FastAdapterDiffUtil.set(itemAdapter, items)
    }

    /**
     * Feeds the same stream as the model's load states, so a caller can drive the indicators
     * directly.
     */
    fun changeLoadState(loadState: LoadState) {
        onLoadingStateChanged.onNext(loadState)
    }

    protected open fun subscribeToLoadState(vh: ListViewHolder, modelFlow: CollectionModel) {
        Observable.merge(modelFlow.observeLoadState(), onLoadingStateChanged)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state -> adjustToLoadState(state, vh) }, { Timber.e(it) })
            .also(::track)
    }

    private fun onGrouperChanged(): Observable<SectionGrouper> {
        return grouperRelay
    }

    protected open fun onItemClicked(item: ClickItem, i: Int): Boolean {
        if (!listComponent.isSelectable(item.listItem)) {
            item.listItem.performClick()
        }
        return true
    }

    open protected fun subscribeToCollection(
        vh: ListViewHolder, modelFlow: CollectionModel
    ) {
        // switchMap drops the grouping for an older entity list once a new one arrives, and each
        // grouper emission regroups the latest list. Each group becomes its header entity, if any,
        // followed by its data. ITEMS_READY is emitted before the hop to the main thread.
        modelFlow.observeEntities(listComponent.modelThread)
            .switchMap { entities ->
                onGrouperChanged()
                    .map { grouper ->
                        val grouped = grouper.group(entities)
                        val withHeaders = grouped.flatMap {
                            (listOfNotNull(it.sectionHeader?.toEntity(activity)) + it.data)
                        }
                        DataAndComponents(entities, turnIntoComponents(withHeaders))
                    }
            }
            .doOnNext { changeLoadState(LoadState.ITEMS_READY(it)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Decorations are computed from the ungrouped entities, without section header
                // entities, before the rows are replaced.
                recomputeItemDecoration(vh, it.entities)
                showComponents(it.components)
                ListViewFlowUtils.tryToListToActualEntity(this, vh, it.components)
            }, {
                Timber.e(it)
                // After an error the stream ends, so no further lists are shown until bind
                // subscribes again.
                AlertManager.error(it)
            })
            .also(::track)
    }

    /**
     * Every decoration on the RecyclerView is removed, including any added outside this class,
     * before the new ones are added.
     */
    open fun recomputeItemDecoration(vh: ListViewHolder, entities: List<EntityNode>) {
        val itemDecorations = decoratorsFactory.invoke(listComponent.activity, entities)
        val view = vh.recyclerView
        // Remove from the end so the remaining indices stay valid.
        for (i in view.itemDecorationCount - 1 downTo 0) {
            view.removeItemDecorationAt(i)
        }
        for (itemDecoration in itemDecorations) {
            view.addItemDecoration(itemDecoration)
        }
    }

    /**
     * Uses the grouper field directly, not the relay, so it always reflects the latest assignment.
     */
    protected fun groupEntities(entities: List<EntityNode>): List<EntityGroup> {
        return grouper.group(entities)
    }

    /**
     *  Indicate that our grouper needs updating.
     */
    fun refreshGrouper() {
        // Re-emits the current grouper; assign grouper first, then call this to regroup the shown
        // entities.
        grouperRelay.onNext(grouper)
    }

    /**
     * Default decorator factory; it returns an empty list for any context and entities.
     */
    private object EmptyDecoratorsFactory : (Context, List<EntityNode>) -> List<ItemDecoration> {
        override fun invoke(context: Context, entities: List<EntityNode>): List<ItemDecoration> {
            return listOf()
        }
    }
}
