/*
 * Keeps events starting on the filter's creation date; null start never matches.
 */
package geomap.filter

import geomap.model.MapEvent
import org.threeten.bp.LocalDate

class SameDayFilter : PlaceFilter() {

    private val today = LocalDate.now()

    override fun matches(event: MapEvent) = event.start?.toLocalDate() == today
}
