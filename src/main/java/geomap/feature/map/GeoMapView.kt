/*
 * Wraps the inflated map screen layout. It looks up its containers and buttons once, hands button
 * taps to listeners the caller sets, and shows or hides the snippet of a selected place. Snippet
 * and phone taps pass through two mutable lambdas that the snippet presenter reaches through
 * closures, so listeners set after construction still work. Instances come from the companion
 * factory, which inflates the layout without attaching it and binds the result.
 */
package geomap.feature.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geomap.snippet.GeoMapSnippetInfo
import app.geomap.snippet.GeoMapSnippetPresenter
import app.ui.base.BaseScreen
import app.ui.base.ViewHolderFactory
import geomap.model.MapEvent
import geomap.model.MapPlace
import geomap.model.PhoneNumber
import geomap.R

/**
 * The map screen: containers for the map, search and filter, zoom and location buttons, and the
 * snippet of the selected place.
 */
class GeoMapView(val root: View) : BaseScreen(root) {

    val mapContainer: ViewGroup = root.findViewById(R.id.map_container)
    val searchContainer: ViewGroup = root.findViewById(R.id.search_container)
    val filterContainer: ViewGroup = root.findViewById(R.id.filter_container)
    private val snippetContainer: ViewGroup = root.findViewById(R.id.snippet_container)
    private val zoomIn: View = root.findViewById(R.id.zoom_in)
    private val zoomOut: View = root.findViewById(R.id.zoom_out)
    private val myLocation: View = root.findViewById(R.id.my_location)

    private var onSnippetClick: (GeoMapSnippetInfo) -> Unit = {}
    private var onPhoneClick: (PhoneNumber) -> Unit = {}
    /**
     * The presenter gets lambdas that read onSnippetClick and onPhoneClick when they are called,
     * so later setter calls reach it. Passing the fields' values here would fix the empty defaults
     * for good.
     */
    private val snippet = GeoMapSnippetPresenter({ onSnippetClick(it) }, { onPhoneClick(it) })

    fun updateZoomButtons(canZoomIn: Boolean, canZoomOut: Boolean) {
        zoomIn.isEnabled = canZoomIn
        zoomOut.isEnabled = canZoomOut
    }

    fun setOnZoomInListener(listener: () -> Unit) = zoomIn.setOnClickListener { listener() }

    fun setOnZoomOutListener(listener: () -> Unit) = zoomOut.setOnClickListener { listener() }

    fun setOnMyLocationClickListener(listener: () -> Unit) = myLocation.setOnClickListener { listener() }

    fun setOnSnippetClickListener(listener: (GeoMapSnippetInfo) -> Unit) {
        onSnippetClick = listener
    }

    fun setOnPhoneClickListener(listener: (PhoneNumber) -> Unit) {
        onPhoneClick = listener
    }

    /**
     * createView runs on every show, then the place and its events are bound, and the container is
     * made visible before the snippet view is asked to show itself.
     */
    fun showSnippet(place: MapPlace, events: List<MapEvent>) {
        snippet.createView(context, snippetContainer)
        snippet.bind(GeoMapSnippetInfo(place, events))
        snippetContainer.visibility = View.VISIBLE
        snippet.view?.show()
    }

    /**
     * This acts only while the container is visible, so a second hide does not run the snippet's
     * hide again.
     */
    fun hideSnippet() {
        if (snippetContainer.visibility == View.VISIBLE) {
            snippet.view?.hide()
            snippetContainer.visibility = View.GONE
        }
    }

    fun resetSelection() = hideSnippet()

    /**
     * The same padding is applied to all four sides of the map container.
     */
    fun setMapPadding(padding: Int) = mapContainer.setPadding(padding, padding, padding, padding)

    companion object : ViewHolderFactory<GeoMapView>() {
        // attachToRoot is false: the parent only supplies layout params, and the caller adds the
        // view itself.
        override fun inflateView(ctx: Context, parent: ViewGroup?): View =
                LayoutInflater.from(ctx).inflate(R.layout.view_geo_map, parent, false)

        override fun bindView(view: View) = GeoMapView(view)
    }
}
