/*
 * Matches events starting after the filter's creation time; end counts only when start is null;
 * neither means no match.
 */
package geomap.filter

import geomap.model.MapEvent
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class DateRangeFilter : PlaceFilter() {

    private val zone = ZonedDateTime.now()
    private val date = ZoneId.systemDefault()

    override fun matches(event: MapEvent) = event.start?.atZone(date)?.isAfter(zone)
        ?: event.end?.atZone(date)?.isAfter(zone)
        ?: false
}
