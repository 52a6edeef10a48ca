package app.geomap.snippet

import d.a.d.model.MapEvent
import d.a.d.model.MapPlace

/**
 * Pairs a place with its events. Only the number of events is shown.
 */
data class GeoMapSnippetInfo(
        val place: MapPlace,
        val allowedEvents: List<MapEvent>
)
