/*
 * Drives a paged list of synopses from a SynopsisManager, which supplies both the synopsis lists
 * and a list-state stream. The FastAdapter joins two ItemAdapters, one for synopsis rows and one
 * for status footers such as progress, empty and error items. Each state change clears the footers
 * and shows at most one new status item. createView must run first, because it binds the layout,
 * creates the adapter, starts both subscriptions and triggers the first load. Subclasses change
 * the manager, adapter sections, screen name and progress and empty display through the open
 * members.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.subscription.addToWithTag
import biz.i20.campuzcore.R
import biz.i20.campuzcore.analytics.AppEvents
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.list.footer.EmptyErrorItem
import biz.i20.campuzcore.list.footer.EmptyItem
import biz.i20.campuzcore.list.footer.ErrorItem
import biz.i20.campuzcore.list.footer.PageProgressItem
import biz.i20.campuzcore.list.footer.RefreshItem
import biz.i20.campuzcore.databinding.ComponentSynopsisListBinding
import biz.i20.campuzcore.ng.engine.manager.protobrain.ListState
import biz.i20.campuzcore.ng.engine.manager.protobrain.ListState.Phase as State
import biz.i20.campuzcore.ng.engine.manager.protobrain.SynopsisManager
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.synopsis.items.ConnectionErrorItem
import biz.i20.campuzcore.synopsis.items.SynopsisClickHandler
import biz.i20.campuzcore.synopsis.items.SynopsisWithPreviewItem
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.util.ErrorHandler
import biz.i20.campuzcore.util.extensions.EndlessScrollListener
import biz.i20.data.database.entity.DataObject
import biz.i20.fire_android.result.Result
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import ui.viewext.FabHelper

open class SynopsisComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    protected lateinit var binding: ComponentSynopsisListBinding
    /**
     * The layout can bind to this flag through binding.component; the base setProgressVisible
     * writes it.
     */
    val progressAdapter = BooleanField()

    val emptyAdapter = BooleanField()
    val errorAdapter = BooleanField()

    /**
     * Synopsis rows only; observeSynopses replaces them through diffing and refreshAll clears
     * them.
     */
    private val items = ItemAdapter<BindableItem<*, *>>()
    /**
     * Built on first access in createView, after construction, so an overriding createAdapter can
     * use fields that the subclass initializes itself.
     */
    private val adapterLazy = lazy { createAdapter() }

    /**
     * Status rows shown after the synopses; resetAll empties this list on every state change.
     */
    private val footers = ItemAdapter<BindableItem<*, *>>()

    /**
     * Lazy, so provideProtobrainManager runs at first use rather than during base construction,
     * before a subclass's fields are set.
     */
    private val protobrainManagerLazy = lazy(this::provideProtobrainManager)
    private val activityLazy = lazy { activity }


    private val emptyItemLazy = lazy { EmptyItem() }
    /**
     * Both retry items call dispose on the manager, the same call that requestSynopses uses to
     * start over.
     */
    private val refreshItemLazy = lazy { RefreshItem { synopsisManager.dispose() } }
    private val emptyErrorLazy = lazy { ErrorItem { synopsisManager.dispose() } }
    private val pageProgressItemLazy = lazy { PageProgressItem() }

    private val errorItemLazy = lazy { EmptyErrorItem() }

    private val adapter
        get() = adapterLazy.value

    private val synopsisManager: SynopsisManager
        get() = protobrainManagerLazy.value

    val emptyItem: EmptyItem
        get() = emptyItemLazy.value
    val emptyError: ErrorItem
        get() = emptyErrorLazy.value
    val pageProgressItem: PageProgressItem
        get() = pageProgressItemLazy.value
    val errorItem: EmptyErrorItem
        get() = errorItemLazy.value


    /**
     * Protected views of the private adapters, letting subclasses choose their own section order
     * and toggle footer items.
     */
    protected val items_ get() = items
    protected val footers_ get() = footers

    protected open fun createAdapter(): FastAdapter<IItem<*>> {
        return FastAdapter.with<IItem<*>>(listOf(items, footers))
            .addEventHook(SynopsisClickHandler(activity, this::onDeleteClick))
    }

    override fun onEvent(eventObject: Event) {
        if (eventObject.eventType == "RECEIVE_NEW_SYNOPSIS") {
            // A newly received synopsis starts loading again without clearing the current rows,
            // unlike refreshAll.
            reloadSynopses()
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            R.layout.component_synopsis_list,
            group,
            false
        )

        // Exposes this component to the layout's data binding, which is how the BooleanField flags
        // reach the views.
        binding.component = this
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        val layoutManager = LinearLayoutManager(ctx)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager

        binding.root.also {
            // Item animations are disabled, so footer swaps and diffs appear without transitions.
            binding.recyclerView.itemAnimator = null
            // Open a synopsis, or load again when an error item is clicked
            adapter.onClickListener = { _, _, item, _ ->
                when (item) {
                    is SynopsisWithPreviewItem -> {
                        val fragment = item.fragment
                        // A deletable synopsis does not open on click. Returning false at the end
                        // leaves the click unconsumed by this listener.
                        if(!fragment.isDeletable){
                            launchPick(ActionFactory.shared.synopsisShowAction(fragment, screenName))
                        }
                    }
                    is EmptyErrorItem -> {
                        onCreateClick()
                    }
                    is ConnectionErrorItem -> {
                        onCreateClick()
                    }
                }

                false
            }
        }

        // Both subscriptions are made before refreshAll, so the state changes and rows from the
        // first load have a listener.
        observeSynopses()
        observeState()
        refreshAll()
        trackScreen()
        binding.recyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int) {
                // Each page end reported by the scroll listener asks the manager for more through
                // refresh, the same call as the base onCreateClick.
                synopsisManager.refresh()
            }
        })



        return binding.root
    }


    override fun onPause() {
        super.onPause()
        FabHelper.hideKeyboard(activity)
    }

    protected open fun provideProtobrainManager(): SynopsisManager = SynopsisManager.createRemote()

    private fun onRefresh() {
        // The swipe spinner is hidden at once; the footer items show loading progress instead.
        binding.swipeRefresh.isRefreshing = false
        refreshAll()
    }

    fun refreshAll()  {
        // Rows are cleared before the manager is disposed, so the list starts empty while the new
        // load runs.
        items.clear();
        refreshSynopses()
    }

    /**
     * Begin observing the synopses and pushing them as list items
     * into [items]
     */
    private fun observeSynopses() {
        // Each emitted list is mapped to SynopsisWithPreviewItem rows and diffed into items, so
        // only changed rows update; an error is logged and, per RxJava, ends this subscription.
        synopsisManager.getSynopses().observeOn(AndroidSchedulers.mainThread())
            .map { it.map { synopsis -> SynopsisWithPreviewItem(this, synopsis) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                FastAdapterDiffUtil[items] = it
            }, {
                Timber.e(it)
            }).addToWithTag(
            "listenItems",
            this
        )
    }

    protected open fun onCreateClick() {
        synopsisManager.refresh()
    }

    protected open fun trackScreen() {
        AppEvents.enterScreen(screenName)
    }

    fun showAddScreen() {
        launchPick(ActionFactory.shared.fromMenuAction())
    }

    private fun observeState() {
        synopsisManager.state.observeOn(AndroidSchedulers.mainThread()).subscribe {
            onStateChanged(it)
        }.addToWithTag("listenState", this)

    }

    protected fun requestSynopses() {
        synopsisManager.dispose()
    }

    private fun onStateChanged(state: ListState) {
        // Footers are cleared first, so each state shows at most one status item. For example,
        // PROGRESS_PAGE after PROGRESS leaves only pageProgressItem, and a phase not listed leaves
        // the footers empty.
        resetAll()
        when (state.state) {
            State.PROGRESS -> showProgress(true)
            State.PROGRESS_PAGE -> showFooterItem(true, pageProgressItem)

            State.ERROR -> {
                // An ERROR phase without an error object shows no footer.
                if(state.error != null) {
                    showFooterItem(true, emptyError)
                }

            }
            State.ERROR_PAGE -> {
                showFooterItem(true, errorItem)
            }
            State.EMPTY -> showEmpty(true)
            else -> {
            }
        }
    }

    private fun resetAll() {
        // Clearing comes before setProgressVisible(false), so an override that removes its own
        // footer item finds nothing left to remove.
        footers.clear()
        setProgressVisible(false)
    }

    protected open fun showEmpty(visible : Boolean) {
        // The base empty state only sets the progress flag; subclasses can override this to show a
        // footer item instead.
        setProgressVisible(visible)
    }

    protected fun showFooterItem(visible: Boolean, item: BindableItem<*, *>) {
        // Removing any existing copy first keeps the item once and moves it to the end. With
        // footers [A, B], showing A gives [B, A], and hiding A gives [B].
        val p = footers.getAdapterPosition(item)
        if (p > -1) footers.remove(p)
        if (visible) footers.add(item)
    }

    protected open fun setProgressVisible(visible: Boolean) {
        progressAdapter.set(visible)
    }

    protected open fun showProgress(visible: Boolean) {
        showFooterItem(visible, emptyItem)
    }

    private fun refreshSynopses() {
        synopsisManager.dispose()
    }

    protected open val screenName: String
        get() = "SCREEN_MY_FRAGMENTS"


    private fun reloadSynopses() {
        requestSynopses()
    }

    private fun onDeleteClick(id : String) {
        // No observeOn is applied, so results are handled on whatever thread the delete stream
        // emits on; a failed Result and a thrown error both go to ErrorHandler.
        synopsisManager.deleteSynopsis(id).subscribe({
            onDeleteResult(it)
        }, {
            onDeleteError(it)
        })
    }

    private  fun onDeleteResult(result : Result<*>){
        if (!result.isSuccess()) {
            ErrorHandler.report(result.getError())
        }
    }

    private fun onDeleteError(t : Throwable){
        ErrorHandler.report(t)
    }
}
