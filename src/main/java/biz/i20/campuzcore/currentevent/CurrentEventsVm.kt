/*
 * Shows the current events of one playlist as a clickable list. The playlist is named in the
 * component's data object by either an id or a sub-url, and createRepository turns it once, at
 * construction, into a broadcast summary request whose feed items are parsed into Act objects.
 * onBindView wires the recycler and its click handling, subscribes to the repository results on
 * the main thread, and then asks the repository to refresh; reload repeats only the refresh.
 * Results flow through setData into the item adapter, and clicks flow through openItem into a
 * fullscreen navigation.
 */
package biz.i20.campuzcore.currentevent

import com.mikepenz.fastadapter.adapters.ItemAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import app.subscription.addTo
import biz.i20.campuzcore.R
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.view.actscenes.ActScenesView
import biz.i20.campuzcore.component.contenttype.view.ContentTypeView
import biz.i20.campuzcore.currentevent.item.CurrentEventItem
import biz.i20.campuzcore.currentevent.item.EventViewFactory
import biz.i20.campuzcore.currentevent.model.CurrentEvent
import biz.i20.campuzcore.databinding.ViewCurrentEventsBinding
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.fire_android.feature.actscreen.ActPlayerView
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.EntityQuery
import biz.i20.fire_android.adapter.ModelAdapter
import biz.i20.fire_android.api.endpoints.ContentApiImpl
import biz.i20.fire_android.activity.Act
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mikepenz.fastadapter.FastAdapter
import io.reactivex.android.schedulers.AndroidSchedulers

class CurrentEventsVm(
        obj: EntityQuery,
        parent: BaseComponent?
) : BaseObjectComponent((obj), parent) {

    /**
     * Each holder carries the CURRENT_EVENTS type and exactly one playlist key, which
     * createRepository reads back.
     */
    companion object ParamsFactory {
        /**
         * For example, createIdParams(42) yields a CURRENT_EVENTS holder with
         * PARAM_CURRENT_PLAYLIST_ID set to 42.
         */
        fun createIdParams(playlistId: Int) = EntityQuery().apply {
            setType("CURRENT_EVENTS")
            putValue("PARAM_CURRENT_PLAYLIST_ID", playlistId)
        }

        fun createSubUrlParams(playlistSubUrl: String) = EntityQuery().apply {
            setType("CURRENT_EVENTS")
            putValue("PARAM_CURRENT_PLAYLIST_SUB_URL", playlistSubUrl)
        }
    }


    /**
     * Both flags are set from reload and from the subscription in onBindView.
     */
    val emptyViewVisible = BooleanField()
    val progressVisible = BooleanField()
    private lateinit var binding: ViewCurrentEventsBinding
    /**
     * Filled only by setData, which replaces the whole list each time.
     */
    private val items = ItemAdapter<ModelAdapter<*, *>>()

    /**
     * Built during construction, so the playlist key is read once; changing the data object
     * afterwards does not change the request.
     */
    private val repository: CurrentEventRepository = createRepository()

    /**
     * Lenient, so feed JSON that strict parsing would reject can still be read into Act; it is
     * declared after repository but is read only inside the mapping lambda.
     */
    val gson: Gson = GsonBuilder().setLenient().create()


    private fun createRepository(): CurrentEventRepository {
        val api = ContentApiImpl()

        val playlistId = getCurrentPlaylistId()
        val playlistSubUrl = getCurrentPlaylistSubUrl()

        // The id wins when both keys are present; with neither, Single.never() is used, so that
        // request never emits a value or an error.
        val broadcastObservable = when {
            playlistId != null ->
                api.getBroadcastSummary(playlistId, 1000, 0)

            playlistSubUrl != null ->
                api.getBroadcastSummaryByCode(playlistSubUrl, 1000, 0)

            else -> io.reactivex.Single.never()
        }


        // The repository is given a lambda that maps the summary feed into one Act per feed item,
        // keeping feed order.
        return CurrentEventRepository {
            broadcastObservable.map { feed ->
                feed.feedItems.map {
                    // a feed item either wraps its act in meta.reference_entity or is the act itself
                    val actJson = it.getAsJsonObject("meta")
                            ?.getAsJsonObject("reference_entity") ?: it

                    // Parses either the wrapped reference_entity object or, when meta or that key
                    // is missing, the whole feed item.
                    gson.fromJson(actJson, Act::class.java)
                }
            }
        }
    }


    /**
     * Null when the key is absent, which sends createRepository on to the sub-url case.
     */
    private fun getCurrentPlaylistId() = dataObject.getIntOrNull("PARAM_CURRENT_PLAYLIST_ID")

    private fun getCurrentPlaylistSubUrl() = dataObject.getStringOrNull("PARAM_CURRENT_PLAYLIST_SUB_URL")


    /**
     * Chooses one of three fullscreen targets for a tapped event.
     */
    private fun openItem(item: CurrentEvent) {
        val act = item.act
        val meta = act.meta
        val collection = meta?.tableOfContents

        when {
            // An act with a non-empty table of contents opens its scenes view, titled with the act
            // title, whatever its active state.
            meta != null && collection != null && collection.isNotEmpty() -> {
                navigate(
                        ActionFactory.openFullscreenAction(
                                ActScenesView.createArgs(act),
                                act.title
                        )
                )
            }

            // An inactive act opens the player with the act id and the current event id, or 0 when
            // the item has no current event.
            !act.isActive ->
                navigate(
                        ActionFactory
                                .openFullscreenAction(ActPlayerView.createParams(act.id, item.currentEvent?.event?.id
                                        ?: 0), "", "content_fullscreen")
                )

            else -> navigate(
                    ActionFactory.openFullscreenAction(ContentTypeView.createParams(act.contentType), "", "content_fullscreen")
            )
        }
    }

    /**
     * Stores the binding for onBindView, which reads binding.recycler, so this must run first or
     * the lateinit access throws.
     */
    override fun createView(ctx: Context, group: ViewGroup?): View {

        // Inflated with attachToParent false, so the caller attaches the returned root.
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(ctx),
                R.layout.view_current_events,
                group,
                false
        )

        binding.viewModel = this

        return binding.root
    }

    /**
     * Shows progress and hides the empty view before refreshing, so the old empty state is not
     * shown while the new response is pending.
     */
    fun reload() {
        progressVisible.set(true)
        emptyViewVisible.set(false)
        repository.refresh()
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        val context = v.context
        val adapter = FastAdapter.with(items)

        // Only EventViewFactory and CurrentEventItem carry an event; clicks on other item types
        // are ignored, and the listener returns true in every case.
        adapter.onClickListener = { _, _, item, _ ->
            when (item) {
                is EventViewFactory -> item.currentEvent
                is CurrentEventItem -> item.currentEvent
                else -> null
            }?.let {
                openItem(it)
            }

            true
        }

        binding.recycler.adapter = adapter

        // The !! throws if the divider drawable cannot be loaded.
        binding.recycler.addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).also { itemDecoration ->
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.divider_16dp
                    )!!.let {
                        itemDecoration.setDrawable(it)
                    }
                }
        )

        progressVisible.set(true)

        // The subscription is made before refresh is called below, and it is tied to this
        // component through addTo.
        repository.getCurrentEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->

                    progressVisible.set(false)

                    // On success, the value is asserted non-null; an empty list shows the empty
                    // view and still clears the items through setData.
                    if (response.isSuccess()) {
                        val data = response.getValue()!!

                        emptyViewVisible.set(data.isEmpty())

                        setData(data)


                    } else {
                        // On failure only an alert is shown, and the items from any earlier
                        // response stay in place.
                        Dialogs.alert(v.context, R.string.server_error).show()
                    }

                }.addTo(this)

        repository.refresh()


    }

    /**
     * Events without a currentEvent become CurrentEventItem; the others become EventViewFactory,
     * which shares this component's compositeDisposable.
     */
    fun setData(data: List<CurrentEvent>) {

        items.set(data.map {
            if (it.currentEvent == null)
                CurrentEventItem(it)
            else
                EventViewFactory(it, compositeDisposable)
        })

    }


}
