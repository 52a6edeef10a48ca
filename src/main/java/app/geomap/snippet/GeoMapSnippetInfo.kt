/*
 * Pairs a map place with the events shown in its snippet.
 */
package app.geomap.snippet

import geomap.model.MapEvent
import geomap.model.MapPlace

data class GeoMapSnippetInfo(
        val place: MapPlace,
        val allowedEvents: List<MapEvent>
)
