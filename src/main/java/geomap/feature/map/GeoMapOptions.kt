package geomap.feature.map

import geomap.impl.GeoMapImpl

/**
 * What a map screen shows: map settings, and whether search and filter panels are on.
 */
interface GeoMapOptions {
    fun isNewMapEnabled(): Boolean = false
    fun tileUrl(): String? = null
    fun initialZoom(): Int = 15
    fun minZoom(): Int = 3
    fun maxZoom(): Int = 20
    fun center(): Pair<Double, Double>? = null
    fun showCompass(): Boolean = true
    fun showZoomControls(): Boolean = true
    fun callbacks(): GeoMapImpl.Callbacks? = null
    fun isSearchEnabled(): Boolean = false

    /**
     * True opens the search field expanded.
     */
    fun searchConfig(): Boolean = false
    fun isFilterEnabled(): Boolean = false
    fun padding(): Int = 0
}
