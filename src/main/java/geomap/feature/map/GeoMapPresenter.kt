/*
 * Drives a map screen: it builds the screen view with optional search and filter panels plus the
 * map component, passes host lifecycle callbacks on to the map, and draws places. Places given to
 * displayPlaces go into PlaceSelectionState. Its stream is narrowed by the searcher and filter
 * when present, turned into markers and drawn on the main thread. Map callbacks refresh the zoom
 * buttons and show or hide a place snippet. View clicks go either to the map or to the router, and
 * the subscriptions made in attachView live until onDestroyView.
 */
package geomap.feature.map

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import geomap.R
import geomap.core.map.GeoMap
import geomap.core.map.GeoMapHandle
import geomap.core.map.Place
import app.ui.filter.FilterPresenter
import geomap.feature.search.SearchPresenter
import geomap.impl.GeoMapConfig
import geomap.impl.GeoMapImpl
import geomap.location.LocationHelper
import geomap.model.MapPlace
import app.ui.base.BaseController
import app.geomap.GeoMapListener as GeoMapRouter
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * Built only through Factory.create, which decides whether the search and filter presenters exist
 * and supplies a default router when none is given.
 */
class GeoMapPresenter private constructor(
        private val activity: AppCompatActivity,
        private val options: GeoMapOptions,
        private val searchPresenter: SearchPresenter?,
        private val filterPresenter: FilterPresenter?,
        val geoMap: GeoMap<out GeoMapHandle>,
        private val router: GeoMapRouter
) : BaseController<GeoMapView>(GeoMapView) {

    private val locationHelper = LocationHelper(activity)
    /**
     * Last list handed to the map, kept so one favorite mark can be changed and redrawn without
     * running the place stream again.
     */
    private var shownPlaces: List<Place> = emptyList()
    /**
     * Holds the raw places; passing the searcher and filter here lets observePlaces narrow the
     * stream before it reaches the map.
     */
    private val placeState = PlaceSelectionState(searchPresenter?.searcher, filterPresenter?.filter)

    /**
     * Runs after every camera move and when the map is obtained, so the zoom buttons follow the
     * current zoom bounds; does nothing while there is no view.
     */
    private fun syncMapState() {
        getView()?.updateZoomButtons(geoMap.canZoomIn(), geoMap.canZoomOut())
    }

    override fun attachView(view: GeoMapView): GeoMapView {
        // After the base attach, subscribes to the place stream: each emission is turned into
        // markers on the emitting thread, then drawn on the main thread; errors are only logged,
        // and the subscription joins the composite that onDestroyView clears.
        super.attachView(view)

        (placeState.observePlaces())
                .map(this::parsePlaces)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(geoMap::display, Timber::e)
                .also { addToComposite(it) }

        view.setOnZoomInListener { geoMap.zoomIn() }
        view.setOnZoomOutListener { geoMap.zoomOut() }
        view.setOnMyLocationClickListener { onMyLocationClick() }
        view.setOnSnippetClickListener { router.onSnippetClick(it) }
        view.setOnPhoneClickListener { router.onPhoneClick(it) }

        // Map handle callbacks route back into this presenter; onMapObtained also resets any
        // selection shown in the view.
        with(geoMap.getHandle()) {
            setOnCameraMoveListener(this@GeoMapPresenter::onCameraMove)
            setOnPlaceSelectedListener(this@GeoMapPresenter::onPlaceSelected)
            setOnNoPlaceSelectedListener(this@GeoMapPresenter::onNoPlaceSelected)
            setOnMapObtainedListener(this@GeoMapPresenter::onMapObtained)
        }
        return view
    }

    private fun onCameraMove() {
        syncMapState()
    }

    private fun onMapObtained() {
        getView()?.resetSelection()
        syncMapState()
    }

    private fun onNoPlaceSelected() {
        getView()?.hideSnippet()
    }

    private fun onPlaceSelected(place: Place) {
        // Uses first, so an id not among the places last passed to displayPlaces throws
        // NoSuchElementException.
        val mapPlace = placeState.findPlaceById(place.id)

        var eventsForPlace = mapPlace.events
        // When a filter exists the snippet lists only the events it keeps; otherwise it lists all
        // of the place's events.
        eventsForPlace = filterPresenter?.filter?.filterEvents(eventsForPlace) ?: eventsForPlace

        getView()?.showSnippet(mapPlace, eventsForPlace)
    }

    private fun onMyLocationClick() {
        // Asks for both location permissions; a denial is dropped by the filter, so nothing
        // follows. On grant it fetches a location, enables the my-location layer and moves the
        // camera there, while a failure goes to onLocationDefineFailed; the request is tracked
        // under a tag.
        RxPermissions(activity)
                .request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .filter { it }
                .flatMapSingle { locationHelper.defineLocation() }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { geoMap.setMyLocationEnabled(true) }
                .subscribe(geoMap::moveCameraTo, this::onLocationDefineFailed)
                .also { trackWithTag("gps defining", it) }
    }

    private fun onLocationDefineFailed(error: Throwable) {
        Timber.e(error, "Failed to define user's location.")

        Toast.makeText(activity, R.string.component_geo_map_location_define_error, Toast.LENGTH_SHORT).show()
    }

    private fun parsePlaces(places: List<MapPlace>): List<Place> {

        // A place is marked favorite when any of its events is favorite, e.g. events with favorite
        // false and true give true; the result is also stored in shownPlaces.
        return places.map { place -> Place(place.id, place.lat, place.lng, place.events.any { it.favorite }, place.marker) }
                .also { shownPlaces = it }
    }

    /**
     * Redraws the shown places with one place's favorite mark changed.
     */
    fun updatePlaceFavoriteState(placeId: Int, favorite: Boolean) {
        // Only the place with the matching id changes; an unknown id leaves the list as it was but
        // still redraws it.
        shownPlaces = shownPlaces.map { if (it.id == placeId) it.copy(favorite = favorite) else it }
        geoMap.display(shownPlaces)
    }

    /**
     * Hands the saved bundle straight to the map's onCreate, just as the onCreate override does.
     */
    fun onRestoreState(savedBundle: Bundle?) = geoMap.onCreate(savedBundle)

    fun onDestroyView() = clearSubscriptions()

    fun displayPlaces(places: List<MapPlace>) {
        // Emits into the state's BehaviorSubject, which replays the latest list, so places set
        // before attachView still reach the map once it subscribes.
        placeState.setPlaces(places)
    }

    fun updateMapLevel(zoom: Int, animate: Boolean) {
        geoMap.updateMapLevel(zoom, animate)
    }

    fun isMapReady() = geoMap.isReady()

    /**
     * Each lifecycle override calls the base first and then the matching map method.
     */
    override fun onCreate(savedBundle: Bundle?) {
        super.onCreate(savedBundle)

        geoMap.onCreate(savedBundle)
    }

    override fun onStart() {
        super.onStart()

        geoMap.onStart()
    }

    override fun onPause() {
        super.onPause()

        geoMap.onPause()
    }

    override fun onResume() {
        super.onResume()

        geoMap.onResume()
    }

    override fun onStop() {
        super.onStop()

        geoMap.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        geoMap.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the location helper after the base teardown.
        locationHelper.onDestroy()
    }

    override fun createView(ctx: Context, container: ViewGroup?): GeoMapView {
        val view = super.createView(ctx, container)
        // Padding comes from options and is applied before any child view is added.
        view.setMapPadding(options.padding())

        // Child views are created against their containers first and added afterwards; the search
        // and filter containers stay empty when those presenters are null.
        val searchView = searchPresenter?.getOrCreateView(ctx, view.searchContainer)?.view
        val filterView = filterPresenter?.getOrCreateView(ctx, view.filterContainer)?.view

        val mapView = geoMap.createComponent(ctx, view.mapContainer).view

        searchView?.let { view.searchContainer.addView(it) }
        filterView?.let { view.filterContainer.addView(it) }
        view.mapContainer.addView(mapView)

        return view
    }

    companion object Factory {

        private fun createGeoMap(geoMapOptions: GeoMapOptions): GeoMap<*> = if (geoMapOptions.isNewMapEnabled())
            createMap(geoMapOptions)
        else
            createMap(geoMapOptions)

        /**
         * Copies tile source, zoom bounds, start center and control flags from options into the
         * config, together with the options' callbacks.
         */
        private fun createMap(geoMapOptions: GeoMapOptions): GeoMap<*> = GeoMapImpl(
                GeoMapConfig(
                        tileUrl = geoMapOptions.tileUrl(),
                        initialZoom = geoMapOptions.initialZoom(),
                        minZoom = geoMapOptions.minZoom(),
                        maxZoom = geoMapOptions.maxZoom(),
                        center = geoMapOptions.center(),
                        compassEnabled = geoMapOptions.showCompass(),
                        zoomControlsEnabled = geoMapOptions.showZoomControls()
                ),
                geoMapOptions.callbacks()
        )

        fun create(
                activity: AppCompatActivity,
                options: GeoMapOptions,
                router: GeoMapRouter? = null
        ): GeoMapPresenter {
            // Search and filter presenters are created only when enabled in options.
            val searchPresenter = if (options.isSearchEnabled())
                SearchPresenter(options.searchConfig())
            else
                null

            val filterPresenter = if (options.isFilterEnabled())
                FilterPresenter()
            else
                null

            return GeoMapPresenter(
                    activity,
                    options,
                    searchPresenter,
                    filterPresenter,
                    createGeoMap(options),
                    router ?: DefaultGeoMapRouter()
            )
        }
    }
}
