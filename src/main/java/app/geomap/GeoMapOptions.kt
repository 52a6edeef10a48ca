package app.geomap

import geomap.feature.map.GeoMapOptions as MapOptions

/**
 * The options of a small map shown inside a page: no search or filter panels, and markers drawn
 * small when [useSmallMarkerSize] is set.
 */
class GeoMapOptions(
    val useSmallMarkerSize: Boolean = false
) : MapOptions
