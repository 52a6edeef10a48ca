/*
 * Holds what belongs to one map place: text fields, phones, opening hours, tags, coordinates,
 * events and an optional marker. PlaceSearcher matches only title, info and tags.
 */
package geomap.model

import app.geomap.snippet.OpeningHours
import app.marker.Marker

data class MapPlace(
        val id: Int,
        val title: String,
        val info: String,
        val address: String,
        val comment: String,
        val phones: List<PhoneNumber>,
        val groupedOpeningHours: List<OpeningHours>,
        val tags: Set<String>,
        val lng: Double,
        val lat: Double,
        val events: List<MapEvent>,
        val marker: Marker?
) {
    override fun toString(): String =
            "ZalveroGeoMapPlace(id=$id, title=$title, info=$info, address=$address, comment=$comment" +
                    ", phones=$phones, groupedOpeningHours=$groupedOpeningHours, tags=$tags, lng=$lng, lat=$lat" +
                    ", events=$events, marker=$marker)"
}
