/*
 * Implements GeoMap with a vertical LinearLayout instead of a tiled map. Zoom, camera and
 * selection are plain fields, and every change is reported through the Handle's listeners. Places
 * passed to display before createComponent are only stored, and createComponent then draws them.
 * Zoom is clamped to the config bounds at start and on each change, and it is saved to and
 * restored from the instance-state bundle.
 */
package geomap.impl

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import geomap.core.map.GeoMap
import geomap.core.map.GeoMapHandle
import geomap.core.map.Place

/**
 * The map itself is a renderer that is not rebuilt here: the places go to a plain view, one
 * button a place (favorites marked with a star), and tapping one selects it.
 */
class GeoMapImpl(
        private val config: GeoMapConfig,
        private val callbacks: Callbacks?
) : GeoMap<GeoMapImpl.Handle> {

    /**
     * Told when the map view has been created.
     */
    interface Callbacks {
        /**
         * Called on every createComponent, after the handle's map-obtained listener.
         */
        fun onMapReady()
    }

    /**
     * Holds one listener of each kind. Each setter replaces the previous listener, and the no-op
     * defaults drop any event that arrives before registration.
     */
    class Handle : GeoMapHandle {
        internal var cameraMove: () -> Unit = {}
        internal var placeSelected: (Place) -> Unit = {}
        internal var noPlaceSelected: () -> Unit = {}
        internal var mapObtained: () -> Unit = {}

        override fun setOnCameraMoveListener(listener: () -> Unit) { cameraMove = listener }
        override fun setOnPlaceSelectedListener(listener: (Place) -> Unit) { placeSelected = listener }
        override fun setOnNoPlaceSelectedListener(listener: () -> Unit) { noPlaceSelected = listener }
        override fun setOnMapObtainedListener(listener: () -> Unit) { mapObtained = listener }
    }

    private val handle = Handle()
    /**
     * Clamped so that an out-of-range initial zoom still starts valid: an initial 25 with a max of
     * 20 gives 20.
     */
    private var zoom = config.initialZoom.coerceIn(config.minZoom, config.maxZoom)
    private var places: List<Place> = emptyList()
    private var container: LinearLayout? = null
    private var selected: Place? = null
    var myLocationEnabled = false
        private set
    /**
     * Starts at the configured center, which may be null. Only moveCameraTo changes it afterwards.
     */
    var camera: Pair<Double, Double>? = config.center
        private set

    override fun display(places: List<Place>) {
        this.places = places
        // Before createComponent there is no container, so the list is kept and drawn later.
        val container = container ?: return
        container.removeAllViews()
        places.forEach { place ->
            container.addView(Button(container.context).apply {
                // A favorite shows a star before its id, so id 7 reads "★ 7". Other places show
                // only the id.
                text = if (place.favorite) "★ ${place.id}" else place.id.toString()
                tag = place.id
                // The tapped place is recorded before the listener is told, so isReady can clear
                // it later.
                setOnClickListener { selected = place; handle.placeSelected(place) }
            })
        }
    }

    fun getPlaces(): List<Place> = places

    /**
     * With zoom 20 and a max of 20 this is false. zoomIn would still call updateMapLevel, which
     * clamps back to 20 and reports a camera move.
     */
    override fun canZoomIn() = zoom < config.maxZoom

    override fun canZoomOut() = zoom > config.minZoom

    override fun zoomIn() = updateMapLevel(zoom + 1, true)

    override fun zoomOut() = updateMapLevel(zoom - 1, true)

    override fun getHandle() = handle

    override fun setMyLocationEnabled(enabled: Boolean) {
        myLocationEnabled = enabled
    }

    override fun moveCameraTo(location: Location) {
        camera = location.latitude to location.longitude
        handle.cameraMove()
    }

    override fun updateMapLevel(zoom: Int, animate: Boolean) {
        // Clamps the value, so 2 with a min of 3 becomes 3. The camera listener fires even when
        // the level does not change.
        this.zoom = zoom.coerceIn(config.minZoom, config.maxZoom)
        handle.cameraMove()
    }

    fun getZoom() = zoom

    /**
     * Returns false when nothing is selected. Otherwise it clears the selection, tells the
     * no-selection listener and returns true, so an immediate second call returns false.
     */
    override fun isReady(): Boolean {
        selected ?: return false
        selected = null
        handle.noPlaceSelected()
        return true
    }

    override fun onCreate(savedBundle: Bundle?) {
        // A bundle without the key falls back to the current zoom. With no bundle, nothing
        // changes.
        savedBundle?.getInt(KEY_ZOOM, zoom)?.let { zoom = it }
    }

    override fun onStart() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onStop() {}

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_ZOOM, zoom)
    }

    override fun createComponent(ctx: Context, parent: ViewGroup?): GeoMap.Component {
        // Each call builds a new layout and replaces the stored container. The stored places are
        // drawn into it before the listener and the callbacks learn that the map is ready.
        val view = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // A tap on the map outside the places clears the selection.
            setOnClickListener { selected = null; handle.noPlaceSelected() }
        }
        container = view
        display(places)
        handle.mapObtained()
        callbacks?.onMapReady()
        return GeoMap.Component(view)
    }

    private companion object {
        const val KEY_ZOOM = "geomap_zoom"
    }
}
