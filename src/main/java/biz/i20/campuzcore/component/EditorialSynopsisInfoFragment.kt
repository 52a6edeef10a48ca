/*
 * Shows a synopsis entity's detail screen, with the root synopsis as a list header, a paged list
 * of synopses below it and an embedded playback component above them. createView inflates the
 * binding and sets up the list controller's placeholder items. It then subscribes to the load
 * stream and adds the playback child, whose position and playing listeners feed the presenter.
 * Loaded pages pass through loadFragments: failed results reach the controller on the main thread,
 * and successful pages are mapped to rows on the computation scheduler and appended on the main
 * thread. Reset events clear the list, bus events update or replace synopses, and orientation
 * changes swap the player container between a full-height and a wrap-content layout.
 */
package biz.i20.campuzcore.component

import android.content.Context
import biz.i20.campuzcore.component.BaseComponent as Component
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentEditorialSynopsisShowInfoBinding
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.list.ItemListController
import biz.i20.campuzcore.player.playback.PlaybackFragment
import biz.i20.campuzcore.auth.session.AnalyticsHolder
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.ui.result.ListResult
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.ng.engine.manager.protobrain.SynopsisManager
import biz.i20.campuzcore.recycler.item.footer.LoadMoreItem
import biz.i20.campuzcore.synopsis.items.ConnectionErrorItem
import biz.i20.campuzcore.synopsis.items.EmptyDataItem
import biz.i20.campuzcore.synopsis.items.SynopsisWithoutPreviewItem
import biz.i20.campuzcore.synopsis.items.common.ProgressItem
import biz.i20.campuzcore.stream.EditorialSynopsesPresenter
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.alert.error.reportError
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.fire_android.result.Result
import app.player.listener.PlayingListener
import app.player.listener.PositionListener
import ui.viewext.FabHelper as KeyboardUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class EditorialSynopsisInfoFragment(obj: DataObject<*, *>, parent: Component?) :
    BaseObjectComponent(obj, parent) {
    private lateinit var binding: ComponentEditorialSynopsisShowInfoBinding
    /**
     * Holds true while the last configuration was landscape; set only in onConfigurationChanged
     * and exposed through getOrientationState.
     */
    private val orientationState = BooleanField()
    private val adapter = ItemListController(this)
    /**
     * Keyed by the id of the component object's root node, so it serves the same entity that the
     * header and player show.
     */
    private val synopsisInteractor = EditorialSynopsesPresenter(this, obj.rootNode().id)
    private val synopsisManager = SynopsisManager.createLocal()

    init {
        // Subscribed at construction, before any view exists, so a reset only clears the
        // controller's items and never touches the binding.
        synopsisInteractor.observeFragmentsReset().subscribe(::onFragmentsReset) {
            reportError(it)
        }.track()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            R.layout.component_editorial_synopsis_show_info,
            group,
            false
        )

        binding.setComponent(this)
        binding.recyclerView.adapter = adapter.getItemsObservable()
        // With no animator, replacements from updateSynopsis and setHeaderSynopsis redraw in
        // place.
        binding.recyclerView.itemAnimator = null

        // A null root node leaves the header unset, because bindSynopsis returns early.
        bindSynopsis(componentObject.rootNode())

        adapter.setLoadMoreItem(LoadMoreItem())
        adapter.setConnectionErrorItem(ConnectionErrorItem())
        adapter.setEmptyDataItem(EmptyDataItem())
        adapter.setProgressItem(ProgressItem())

        loadFragments()

        // Error and load-more footers both call refresh and return. A synopsis row opens a show
        // action built from its own type value.
        adapter.addItemsListener { item ->
            when (item) {
                is ConnectionErrorItem, is LoadMoreItem -> {
                    synopsisInteractor.refresh()
                    return@addItemsListener
                }
                is SynopsisWithoutPreviewItem -> {
                    val synopsis = item.fragment
                    val type = synopsis.type

                    Timber.d("synopsis type: %s", type)
                    val action = ActionFactory.synopsisShowAction(synopsis, type.value)
                    launchPick(action)
                }
            }
        }

        // createScreenPresenter has already registered the child and its player listeners, so the
        // view is attached before onBindView runs.
        val screenPresenter: Component = createScreenPresenter(componentObject.rootNode())
        val screenView = screenPresenter.inflateView(activity, binding.playerContainer)

        binding.playerContainer.addView(screenView)
        screenPresenter.onBindView(screenView)

        AnalyticsHolder.enterScreen("SCREEN_FRAGMENT")
        AnalyticsHolder.logEditorialViewed(componentObject.getString("SOURCE"))

        return binding.root
    }


    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)

        // Payloads are cast unchecked, so for these two event types a payload that is not a
        // Synopsis throws ClassCastException.
        when(eventObject.eventType) {
            "SYNOPSIS_LIKED" -> {
                adapter.updateSynopsis(eventObject.payload as Synopsis)
            }

            "SYNOPSIS_EDITED" -> {
                adapter.setHeaderSynopsis(eventObject.payload as Synopsis)
            }
        }
    }

    private fun createScreenPresenter(data: EntityNode?): PlaybackFragment {
        val component = EntityQuery(data)
        // ::onDeleted ignores the id it receives and navigates back whenever the presenter reports
        // a deletion.
        val presenter = PlaybackFragment(component, this, ::onDeleted)

        val exoPlayer = presenter.player

        exoPlayer.addProgressListener(object : PositionListener {
            override fun onPositionChanged(position: Long, duration: Long) {
                this@EditorialSynopsisInfoFragment.updateProgress(position, duration)
            }
        })

        exoPlayer.addPlayWhenReadyListener(object : PlayingListener {
            override fun onPlayingChanged(isPlaying: Boolean) {
                this@EditorialSynopsisInfoFragment.setLoadingEnabled(isPlaying)
            }
        })

        addChild(presenter)

        return presenter
    }

    private fun onDeleted(id: String) {
        onBackPressed()
    }

    private fun setLoadingEnabled(enabled: Boolean) {
        // Forwards the player's playing flag unchanged to the presenter's setFirstPage.
        synopsisInteractor.setFirstPage(enabled)
    }

    private fun updateProgress(position: Long, duration: Long) {
        // Integer division truncates, so a position of 90500 becomes 90 and 999 becomes 0;
        // duration is not used.
        synopsisInteractor.setPosition(position / 1000L)
    }

    /**
     * doOnNext runs on the main thread for every result, so failures reach the controller there.
     * The filter then drops them, which means only ok responses are unwrapped and mapped on the
     * computation scheduler before returning to the main thread. The disposable is stored under
     * the tag "fragmentsLoading".
     */
    private fun loadFragments() {
        val disposable = synopsisInteractor.observeFragmentsLoaded()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::onFragmentsNext)
            .observeOn(Schedulers.computation())
            .filter(::isFragmentsOk)
            .map(::extractFragmentsData)
            .map(::mapToItems)
            .map(::wrapItems)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onFragmentsLoaded, ::onFragmentsLoadError)
        trackWithTag("fragmentsLoading", disposable)
    }

    private fun wrapItems(items: List<SynopsisWithoutPreviewItem>) = ListResult(items)

    private fun mapToItems(response: ListResponse<Synopsis>): List<SynopsisWithoutPreviewItem> {
        // Each row gets this component and ::onDeleteClick, so a delete from any row goes through
        // synopsisManager.
        return response.data.map {
            SynopsisWithoutPreviewItem(this, it, ::onDeleteClick)
        }
    }

    private fun isFragmentsOk(it: ListResult<ListResponse<Synopsis>>): Boolean {
        return it.isOk
    }

    private fun extractFragmentsData(it: ListResult<ListResponse<Synopsis>>) =
        it.data

    private fun onFragmentsNext(it: ListResult<ListResponse<Synopsis>>) {
        // Ok results are skipped here because onFragmentsLoaded appends them after mapping.
        if (!it.isOk) {
            adapter.onModelLoaded(it)
        }
    }


    private fun onFragmentsReset(cleared: Unit) {
        resetSynopses2()
    }

    private fun onFragmentsLoadError(it: Throwable) {
        reportError(it)

        Timber.e(it)

        // A stream error ends the subscription. The controller gets a result carrying the
        // throwable and null data so it can show its error state.
        adapter.onModelLoaded(ListResult<Any>(it, null))
    }

    private fun onFragmentsLoaded(it: ListResult<List<SynopsisWithoutPreviewItem>>) {
        if (it.isOk) {
            // The footer and progress items are hidden before the page is appended, so they don't
            // stay visible after a successful load.
            adapter.showLoadMore(false)
            adapter.showProgress(false)

            val data = it.data
            adapter.addItems(data)
        } else {
            adapter.onModelLoaded(it)
        }
    }

    private fun bindSynopsis(data: EntityNode?) {
        if (data == null) { return }

        val synopsis = Synopsis.fromEntity(data)

        adapter.setHeaderSynopsis(synopsis)
    }

    private fun onDeleteClick(id: String) {
        // The result only drives an alert or an error report; the list itself is not changed here.
        synopsisManager.deleteSynopsis(id).subscribe(::onDeleteSuccess, ::onDeleteError).track()
    }

    private fun onDeleteError(error: Throwable) {
        reportError(error)
    }

    private fun onDeleteSuccess(result: Result<Unit>) {
        if (result.isSuccess()) {
            AlertManager.showSuccessRes(R.string.component_show_synopsis_synopsis_deleted_successfully)
        } else {
            reportError(result.getError())
        }
    }

    private fun resetSynopses2() {
        adapter.clearItems()
    }

    private fun applyLandscapeLayout() {
        setFullscreen()
        synopsisInteractor.setSeeking(true)

        // Width and height of 0 mean match-constraints in ConstraintLayout. With the bottom tied
        // to the parent and a bias of 0.5, the container fills the space vertically and is centred
        // in it.
        val params = binding.playerContainer.layoutParams as ConstraintLayout.LayoutParams
        params.width = 0
        params.height = 0
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.verticalBias = 0.5f

        binding.playerContainer.layoutParams = params

        adapter.setSearchMode(true)
    }

    private fun applyPortraitLayout() {
        // Both layout paths flip the same three settings (fullscreen, seeking and search mode), in
        // opposite directions.
        clearFullscreen()
        synopsisInteractor.setSeeking(false)

        val params = binding.playerContainer.layoutParams as ConstraintLayout.LayoutParams
        params.width = 0
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Unsetting the bottom constraint lets the wrap-content container size to its own content.
        // The verticalBias set in landscape is left as it was.
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

        binding.playerContainer.layoutParams = params

        adapter.setSearchMode(false)
    }

    override fun onPause() {
        super.onPause()

        KeyboardUtils.hideKeyboard(activity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Any orientation other than landscape, undefined included, takes the portrait path.
        val isLandscapeMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        orientationState.set(isLandscapeMode)

        if (isLandscapeMode) {
            applyLandscapeLayout()
        } else {
            applyPortraitLayout()
        }
    }

    fun getOrientationState() = orientationState

    companion object
}
