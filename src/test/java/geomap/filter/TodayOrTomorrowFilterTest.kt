/*
 * Checks TodayOrTomorrowFilter.matchesAnyEvent on places built from given events. A place with no
 * events, or only a far-off or undated event, does not match. One event ending in range, or
 * starting an hour from now, makes it match.
 */
package geomap.filter

import geomap.model.MapEvent
import geomap.model.MapPlace
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDateTime

class TodayOrTomorrowFilterTest {

    /**
     * Only the event list varies; the other MapPlace arguments are fixed empty values.
     */
    private fun place(vararg events: MapEvent) =
        MapPlace(1, "Hall", "", "", "", emptyList(), emptyList(), emptySet(), 0.0, 0.0, events.toList(), null)

    /**
     * start and end may be null, which is the undated case below.
     */
    private fun event(start: LocalDateTime?, end: LocalDateTime?) = MapEvent(1, "Talk", start, end, false)

    @Test
    fun placeShowsWhenOneOfItsEventsStartsOrEndsBeforeTomorrowIsOver() {
        val now = LocalDateTime.now()
        val filter = TodayOrTomorrowFilter()
        val later = event(now.plusDays(3), now.plusDays(3).plusHours(1))
        val undated = event(null, null)

        assertFalse(filter.matchesAnyEvent(place()))
        assertFalse(filter.matchesAnyEvent(place(later, undated)))
        // Started yesterday, ends tomorrow: the end lies in the range.
        assertTrue(filter.matchesAnyEvent(place(later, event(now.minusDays(1), now.plusDays(1)))))
        // An event with a start an hour ahead and no end matches on its start alone.
        assertTrue(filter.matchesAnyEvent(place(event(now.plusHours(1), null))))
    }
}
