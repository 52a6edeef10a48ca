/*
 * Shows one synopsis screen: a playback child in the video container, a header synopsis, and for
 * full streams a paged list of further fragments fed by a loader. The synopsis type is read from
 * the entity at construction. It picks how fragments become list items, whether paging runs, and
 * which analytics event fires when the view is built. Loaded pages flow from the loader's stream
 * through a conversion on a background thread into the list controller on the main thread, and
 * taps on list items open another synopsis or request the next page. Orientation changes swap
 * between a fullscreen landscape video layout and a portrait layout with the share button.
 */
package biz.i20.campuzcore.component

import biz.i20.campuzcore.util.ZalveroUtils2
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.AnalyticsHolder
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.databinding.ComponentSynopsisShowInfoBinding
import biz.i20.campuzcore.list.ItemListController
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.ui.result.ListResult
import biz.i20.campuzcore.ng.engine.manager.protobrain.SynopsisManager
import biz.i20.campuzcore.player.playback.PlaybackFragment
import biz.i20.campuzcore.stream.FragmentListLoader
import biz.i20.campuzcore.synopsis.items.ConnectionErrorItem
import biz.i20.campuzcore.synopsis.items.EmptyDataInfoItem
import biz.i20.campuzcore.synopsis.items.SynopsisClickHandler
import biz.i20.campuzcore.synopsis.items.SynopsisItem
import biz.i20.campuzcore.synopsis.items.SynopsisWithPreviewItem
import biz.i20.campuzcore.synopsis.items.SynopsisDateItem
import biz.i20.campuzcore.recycler.item.footer.LoadMoreItem
import biz.i20.campuzcore.synopsis.items.common.ProgressItem
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.EnumMap
import timber.log.Timber
import ui.viewext.FabHelper as KeyboardUtils

class SynopsisShowFragment(
    obj: DataObject<*,*>,
    parent: BaseComponent?
) : BaseObjectComponent(obj, parent) {

    /**
     * Set in createView; showLandscapeLayout and showPortraitLayout read it, so configuration
     * changes must not arrive before the view exists.
     */
    private lateinit var binding: ComponentSynopsisShowInfoBinding
    private val adapter = ItemListController(this)
    /**
     * Missing or unrecognised type values fall back to USER_VIDEO_FRAGMENT in init.
     */
    private val type: Synopsis.Type
    /**
     * Only non-null for FULL_STREAM, so paging and the fragment subscription run only on stream
     * screens.
     */
    private val interactor: FragmentListLoader?
    private var disposable: Disposable? = null
    /**
     * Computed once in init; the portrait layout restores the share button from it after landscape
     * has hidden it.
     */
    private val shareVisible: Boolean
    private val synopsisManager: SynopsisManager
    /**
     * Maps the screen's type to a converter that is applied to every loaded fragment, whatever
     * each fragment's own type is.
     */
    private val itemByTypeMap: Map<Synopsis.Type, (Synopsis) -> BindableItem<*, *>>
    private val profileManager: ProtobrainSettings
    /**
     * True while the device is in landscape; it is updated in onConfigurationChanged before the
     * layout is switched.
     */
    val layoutState = BooleanField()

    init {
        this.type = Synopsis.Type.fromValue(obj.entity.getString("type")) ?: Synopsis.Type.USER_VIDEO_FRAGMENT
        this.interactor = if (this.type == Synopsis.Type.FULL_STREAM) {
            FragmentListLoader(this, obj.entity.id)
        } else null

        // Must be assigned before isShareAvailable runs on the next line, because that method
        // reads profileId from it.
        this.profileManager = ProtobrainSettings.getCurrent()
        this.shareVisible = isShareAvailable(obj)
        this.synopsisManager = SynopsisManager.createRemote()
        this.itemByTypeMap = createItemFactories()
    }

    private fun subscribeNewFragments() {
        disposable?.dispose()
        // Failed results go straight to the adapter on the main thread and are then filtered out.
        // Successful pages are converted to list items on the computation scheduler and delivered
        // back on the main thread.
        val subscription = interactor!!
            .newFragments
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer<ListResult<List<Synopsis>>> { model ->
                if (!model.isOk) {
                    adapter.onModelLoaded(model)
                }
            }).observeOn(Schedulers.computation())
            .filter { model -> model.isOk }
            .map(Function<ListResult<List<Synopsis>>, List<Synopsis>>{ obj: ListResult<List<Synopsis>> -> obj.data })
            .map { list ->
                val converter = itemByTypeMap[type]!!
                list.map { fragment -> converter.invoke(fragment) }
            }
            .map(Function<List<BindableItem<*, *>>, ListResult<List<BindableItem<*, *>>>>{ result ->
                ListResult(
                    result
                )
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ListResult<List<BindableItem<*, *>>>> { model ->
                if (model.isOk) {
                    // A page has arrived, so the load-more and error footers are cleared before
                    // the items are appended.
                    adapter.showLoadMore(false)
                    adapter.showConnectionError(false)

                    val items = model.data
                    adapter.addItems(items)

                    // An empty page shows the empty-data marker only when nothing is listed at
                    // all. An empty first page shows it, while an empty page that follows ten
                    // loaded items just hides it.
                    if (items.isEmpty()) {
                        if (adapter.itemCount == 0) {
                            adapter.showEmptyData(true)
                            return@Consumer
                        }
                    }
                    adapter.showEmptyData(false)
                } else {
                    adapter.onModelLoaded(model)
                }
            }, Consumer<Throwable> { err: Throwable ->
                error(err)
                Timber.e(err)
                adapter.onModelLoaded(ListResult<Any?>(err, null))
            })

        // Kept in disposable so that a later resubscription can cancel it.
        disposable = addToComposite(subscription)
    }

    private fun bindSynopsisData(entity: EntityNode?) {
        if (entity == null) return
        val headerFragment = Synopsis.fromEntity(entity)
        // The header is built from the component's own entity, and SYNOPSIS_EDITED events replace
        // it later; a null entity leaves the header untouched.
        adapter.setHeaderSynopsis(headerFragment)
        val type = Synopsis.Type.USER_VIDEO_FRAGMENT
    }

    /**
     * An EnumMap keyed by type: editor fragments get date items, user fragments get preview items
     * and full-stream fragments get plain items.
     */
    private fun createItemFactories(): Map<Synopsis.Type, (Synopsis) -> BindableItem<*, *>> {
        val map: MutableMap<Synopsis.Type, (Synopsis) -> BindableItem<*, *>> = EnumMap(
            Synopsis.Type::class.java
        )
        map.put(
            Synopsis.Type.EDITOR_VIDEO_FRAGMENT
        ) { v -> SynopsisDateItem(this@SynopsisShowFragment, v) }
        map.put(
            Synopsis.Type.USER_VIDEO_FRAGMENT
        ) { s -> SynopsisWithPreviewItem(this@SynopsisShowFragment, s) }
        map.put(
            Synopsis.Type.FULL_STREAM
        ) { fragment -> SynopsisItem(fragment) }

        return map
    }


    private fun isShareAvailable(obj: DataObject<*, *>): Boolean {
        val profileId = profileManager.profileId
        // Without a current profile the id falls back to -1 for the comparison.
        val currentProfileId = profileId ?: -1
        val g = obj.entity
        val showProfileId = g.getInt("PROFILE_ID")

        val isProfileWise = showProfileId == (currentProfileId)
        val shareUri = g.getString("share_uri")
        // Sharing needs both ownership and a non-blank share_uri. Profile 42 viewing an entity
        // with PROFILE_ID 42 and a non-empty uri gives true, and any other PROFILE_ID gives false.
        return isProfileWise && !shareUri.isBlank()
    }

    private fun loadMoreItems() {
        // Does nothing on screens without a loader; results arrive through the newFragments stream
        // subscribed in createView.
        if (interactor != null) {
            Timber.d("loadMoreItems")
            // Hides the load-more footer while the fetch runs; the subscription clears or replaces
            // the footers when the page arrives.
            adapter.showLoadMore(false)
            interactor.fetchChildren()
        }
    }

    private fun logFragmentView() {
        when (type) {
            Synopsis.Type.USER_VIDEO_FRAGMENT -> {
                // Own-fragment views are logged only when a profile is known and it matches the
                // entity's PROFILE_ID.
                val p = profileManager.profileId
                if (p != null) {
                    if (componentObject.entity.getInt("PROFILE_ID") == p) {
                        //my own fragment being viewed
                        AnalyticsHolder.appEvents.logMyFragmentViewed()
                    }
                }
            }

            Synopsis.Type.EDITOR_VIDEO_FRAGMENT -> {
                // Editorial views are logged with the entity's SOURCE value.
                val s = componentObject.getString("SOURCE")
                AnalyticsHolder.appEvents.logEditorialViewed(s)
            }

            Synopsis.Type.FULL_STREAM -> {
                AnalyticsHolder.appEvents.logStreamViewed()
            }
        }
    }

    private fun onDeleteClick(id: String) {
        // On success only a message is shown and the list itself is not changed here; failures are
        // logged.
        val disp = synopsisManager
            .deleteSynopsis(id)
            .subscribe(Consumer<Any> {
                showMessageRes(R.string.component_show_synopsis_synopsis_deleted_successfully)
            }, Consumer<Throwable> {
                logError(it, null)
                Timber.e(it)
            })
        // Tracked under the delete tag.
        trackWithTag("delete", disp)
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        if (eventObject.eventType == "SYNOPSIS_LIKED") {
            // The payload is expected to be a non-null Synopsis, and the adapter updates the
            // matching item in place.
            val fragment = (eventObject.payload as Synopsis?)!!
            adapter.updateSynopsis(fragment)

        } else if (eventObject.eventType == "SYNOPSIS_EDITED") {
            // An edit replaces the header synopsis with the event payload.
            adapter.setHeaderSynopsis(eventObject.payload as Synopsis?)
        }
    }

    /**
     * Reachable from the layout through binding.setHandler; shares the entity's share_uri as text.
     */
    fun shareSynopsis() {
        val uri = componentObject.entity.getString("share_uri")
        ZalveroUtils2.shareText(activity, uri)
    }

    override fun createView(ctx: Context, container: ViewGroup?): View {
        this.binding = DataBindingUtil.inflate<ComponentSynopsisShowInfoBinding>(
            LayoutInflater.from(ctx),
            R.layout.component_synopsis_show_info,
            container,
            false
        )

        // The share button is visible only when isShareAvailable allowed it.
        binding.shareButtonContainer.setVisibleOrGone(this.shareVisible)

        binding.setHandler(this)

        // The click hook routes delete requests from list items to onDeleteClick.
        binding.recyclerView.setAdapter(
            adapter.getItemsObservable().addEventHook(
                SynopsisClickHandler(activity, this::onDeleteClick)
            )
        )
        binding.recyclerView.setItemAnimator(null) //REMOVES ANY EXISTING ANIMATION
        val entity = componentObject.entity
        bindSynopsisData(entity)

        // Footer and placeholder items are registered for every type except USER_VIDEO_FRAGMENT,
        // but the subscription starts only when a loader exists.
        if (this.type != Synopsis.Type.USER_VIDEO_FRAGMENT) {
            adapter.setLoadMoreItem(LoadMoreItem())
            adapter.setConnectionErrorItem(ConnectionErrorItem())
            adapter.setEmptyDataItem(EmptyDataInfoItem())
            adapter.setProgressItem(ProgressItem())
            if (interactor != null) subscribeNewFragments()
        }

        // Error and load-more taps show progress and request the next page. Date items open the
        // tapped synopsis with the screen type as source: EDITOR_VIDEO_FRAGMENT passes its type
        // value and FULL_STREAM passes STREAM. Plain items always use SCREEN_STREAM.
        adapter.addItemsListener { item ->
            if (item is ConnectionErrorItem || item is LoadMoreItem) {
                adapter.setProgressShown(true)
                loadMoreItems()
            } else if (item is SynopsisDateItem) {
                val sy = item.fragment
                Timber.d("synopsis type: %s", sy.type)
                val source =
                    if (type == Synopsis.Type.FULL_STREAM) "STREAM" else type.value
                launchPick(ActionFactory.synopsisShowAction(sy, source))
            } else if (item is SynopsisItem) {
                val sy = item.fragment
                Timber.d("synopsis type: %s", sy.type)
                launchPick(
                    ActionFactory
                        .synopsisShowAction(sy, "SCREEN_STREAM")
                )
            }
        }

        // The playback child gets a query wrapping the same entity, and its retry callback leaves
        // the screen through retryLoad.
        val q = EntityQuery()
        q.entity = entity

        val playback: BaseComponent = PlaybackFragment(
            q,
            cache3
        ) { retryLoad() }

        // Added as a child before inflating; its view is then placed in the video container and
        // bound.
        addChild(playback)
        val playbackV = playback.inflateView(
            activity,
            binding.videoContainer
        )
        binding.videoContainer.addView(playbackV)
        playback.onBindView(playbackV)
        // Screen entry and the type-specific view event are logged each time the view is created.
        AnalyticsHolder.enterScreen("SCREEN_FRAGMENT")
        logFragmentView()
        return binding.root
    }

    private fun retryLoad() {
        onBackPressed()
    }

    private fun showLandscapeLayout() {
        setFullscreen()
        // Zero width and height, with both top and bottom constrained to the parent, let the video
        // fill the screen, centred vertically by the 0.5 bias.
        val lp = binding.videoContainer.layoutParams as ConstraintLayout.LayoutParams
        lp.width = 0
        lp.height = 0
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        lp.verticalBias = 0.5f
        binding.videoContainer.layoutParams = lp

        adapter.setSearchMode(true)

        // The share button is always hidden in landscape.
        binding.shareButtonContainer.setVisibleOrGone(false)
    }

    private fun showPortraitLayout() {
        clearFullscreen()
        val lp = binding.videoContainer.layoutParams as ConstraintLayout.LayoutParams
        lp.width = 0
        // Dropping the bottom constraint and wrapping the height return the video to its content
        // height.
        lp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        binding.videoContainer.layoutParams = lp
        adapter.setSearchMode(false)

        binding.shareButtonContainer.setVisibleOrGone(shareVisible)
    }

    override fun onPause() {
        super.onPause()
        // Hides any open keyboard when the screen pauses.
        KeyboardUtils.hideKeyboard(activity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape takes the portrait layout.
        val isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        layoutState.set(isLandscape)
        if (isLandscape) {
            showLandscapeLayout()
        } else {
            showPortraitLayout()
        }
    }
}
