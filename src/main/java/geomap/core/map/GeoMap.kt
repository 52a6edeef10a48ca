package geomap.core.map

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

/**
 * A map that shows places, with zoom, camera and lifecycle calls.
 */
interface GeoMap<H : GeoMapHandle> {
    fun display(places: List<Place>)
    fun canZoomIn(): Boolean
    fun canZoomOut(): Boolean
    fun zoomIn()
    fun zoomOut()
    fun getHandle(): H
    fun setMyLocationEnabled(enabled: Boolean)
    fun moveCameraTo(location: Location)
    fun updateMapLevel(zoom: Int, animate: Boolean)
    /** Asked by the back key: true when it let go of a selected place (whose card then closes), false when back may leave. */
    fun isReady(): Boolean
    fun onCreate(savedBundle: Bundle?)
    fun onStart()
    fun onPause()
    fun onResume()
    fun onStop()
    fun onSaveInstanceState(outState: Bundle)
    fun createComponent(ctx: Context, parent: ViewGroup?): Component

    class Component(val view: View)
}
