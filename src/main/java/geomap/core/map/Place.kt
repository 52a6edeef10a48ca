package geomap.core.map

import app.marker.Marker

/**
 * One point drawn on the map; favorite places are drawn apart from the others.
 */
data class Place(
        val id: Int,
        val lat: Double,
        val lng: Double,
        val favorite: Boolean,
        val marker: Marker?
)
