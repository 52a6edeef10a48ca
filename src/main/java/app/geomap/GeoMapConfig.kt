/*
 * Holds a map screen's switches as one value and answers the GeoMapOptions queries from four of
 * them: search, search config, filter panel and zoom controls. The other fields back no override
 * in this class.
 */
package app.geomap

import geomap.feature.map.GeoMapOptions

/**
 * A map screen's switches, as its data object sets them.
 */
data class GeoMapConfig(
        val searchEnabled: Boolean,
        val searchForced: Boolean,
        val showFilterPanel: Boolean,
        val forceReturnGoogle: Boolean,
        val clusteringEnabled: Boolean,
        val initialPlace: Int,
        val cameraOnBusy: Boolean,
        val openGM: Boolean,
        val zoomControls: Boolean,
        val showMapToolbar: Boolean,
        val myLocationButtonEnabled: Boolean,
        val indoorLevelPickerEnabled: Boolean,
        val isClusterEnabled: Boolean
) : GeoMapOptions {
    override fun isSearchEnabled() = searchEnabled

    /**
     * searchConfig answers with searchForced.
     */
    override fun searchConfig() = searchForced

    override fun isFilterEnabled() = showFilterPanel

    override fun showZoomControls() = zoomControls
}
