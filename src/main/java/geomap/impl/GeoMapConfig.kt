package geomap.impl

/**
 * Settings of a map: tiles, zoom bounds, starting point (latitude, longitude) and controls.
 */
data class GeoMapConfig(
        val tileUrl: String?,
        val initialZoom: Int,
        val minZoom: Int,
        val maxZoom: Int,
        val center: Pair<Double, Double>?,
        val compassEnabled: Boolean,
        val zoomControlsEnabled: Boolean
)
