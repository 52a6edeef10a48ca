/*
 * Shows a collection of places on a map module and keeps that module in step with this presenter.
 * Places come from a combined generator, which keeps only nodes that carry both latitude and
 * longitude. They pass through the base data flow, and are then mapped to map places and handed to
 * the module. Each lifecycle callback calls the superclass first and then forwards to the module.
 * Snippet and phone clicks go to a MapSnippetHandler built with this component.
 */
package biz.i20.campuzcore.geomap

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.geomap.GeoMapConfig
import geomap.feature.map.GeoMapPresenter
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.collection.merge.CombinedEntityGenerator
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ng.engine.component.meeting.schedule.FavoriteEvents
import biz.i20.campuzcore.stream.isTagged
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.filter.EntityFilter
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import app.subscription.Trackable.Defaults.addDisposable

class GeoMapComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseListPresenter(obj, parent) {
    /**
     * The module is created in the property initializer, so the config is read from the data
     * object only once. Later changes to the data object do not reach the module.
     */
    private val module = GeoMapPresenter.create(
        activity,
        createSearchConfig(),
        MapSnippetHandler(this)
    )

    override fun hasBlockingChild(): Boolean =
        module.isMapReady()

    /**
     * The base chain runs first. Places are mapped and displayed only after it completes, using
     * the tag manager that is current at that moment.
     */
    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable =
        super.proceedDataFlowChain(entities)
            .andThen(CompletableSource {
                val mapPlaces =
                    PlaceMapper.mapPlaces(TagManager.current(), entities)
                module.displayPlaces(mapPlaces)
                it.onComplete()
            })

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        module.onRestoreState(bundle)

        // Events are delivered on the main thread because the handler updates a map marker. Errors
        // go to error.
        addDisposable(
            FavoriteEvents.onFavoriteStatusChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ changedEvent ->
                    val place = modelFlow.getEntities().find { e ->
                        e.relationshipsWith(changedEvent.id, "event").isNotEmpty()
                    }
                    if (place != null) {
                        // A place counts as favorite if any of its related events is tagged. For
                        // example, with event A tagged and event B untagged, untagging B still
                        // leaves the marker as favorite.
                        val favorite = place.getRelated("event").any { tag ->
                            tag.isTagged()
                        }
                        module.updatePlaceFavoriteState(place.id, favorite)
                    }
                }, ::error)
        )
    }

    override fun createModelFlow(): CollectionDataModel =
        CollectionDataModel.create(this, generator = object :
            EntityGenerator {

            // Keeps the order of the input and drops any node that has only one of the two
            // coordinate keys.
            private fun filterGeolocated(data: List<EntityNode>): List<EntityNode> =
                data.fold(mutableListOf()) { acc, entityNode ->
                    if (entityNode.hasKey("latitude") && entityNode.hasKey("longitude")) acc.add(
                        entityNode
                    )
                    acc
                }

            override fun getCollectionType(): CollectionType =
                SingleCollectionType("place")

            // Loads every entity for this component and removes the non-geolocated ones before the
            // data model sees them.
            override fun loadPage(params: Unit) =
                CombinedEntityGenerator.create(this@GeoMapComponent)
                    .loadAll()
                    .map { filterGeolocated(it) }
        })

    override fun onDestroy() {
        super.onDestroy()
        module.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        module.onStart()
    }

    override fun onStop() {
        super.onStop()
        module.onStop()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View =
        module.getOrCreateView(ctx, group).root

    override fun onPause() {
        super.onPause()
        module.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle) {
        super.onCreate(savedInstanceState)
        module.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        module.onDestroyView()
    }

    /**
     * The flags are read from the data object by key, and the remaining options are fixed to true.
     * INITIAL_PLACE_ID is present only when build was given an initial place.
     */
    private fun createSearchConfig() = GeoMapConfig(
        searchEnabled = dataObject.getBooleanOr("SEARCH_ENABLED"),
        searchForced = dataObject.getBooleanOr("SEARCH_FORCED"),
        showFilterPanel = dataObject.getBooleanOr("showFilterPanel"),
        forceReturnGoogle = dataObject.getBooleanOr("forceToGoogleMap"),
        clusteringEnabled = dataObject.getBooleanOr("isClusterEnabled"),
        initialPlace = dataObject.getInt("INITIAL_PLACE_ID"),
        cameraOnBusy = true,
        openGM = true,
        zoomControls = true,
        showMapToolbar = true,
        myLocationButtonEnabled = true,
        indoorLevelPickerEnabled = true,
        isClusterEnabled = true
    )

    companion object {
        // Writes the same keys that createSearchConfig reads back. The places list is copied into
        // a mutable list before it is set.
        fun build(
            initialPlace: EntityNode? = null,
            places: List<EntityNode> = arrayListOf(),
            filters: List<EntityFilter> = arrayListOf(),
            searchEnabled: Boolean = false,
            searchForced: Boolean = false
        ) = EntityQuery().apply {
            type = "map"
            setEntities(places.toMutableList())
            setValue("SEARCH_ENABLED", searchEnabled)
            setValue("SEARCH_FORCED", searchForced)
            addFilters(filters)
            initialPlace?.run {
                this@apply.setValue("INITIAL_PLACE_ID", this@run.id)
            }
        }
    }
}
