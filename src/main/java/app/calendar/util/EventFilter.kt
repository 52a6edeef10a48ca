/*
 * Decides whether calendar events, held as EntityNode records, fall on a date, overlap a time
 * range or clash with other events, and lists the dates they cover. Each public check first asks
 * the event's dateRangeList(). Only when that is null does it fall back to the plain "date",
 * "dateStart" and "dateEnd" fields. conflictsWithAny picks a comparison for each pair from the
 * all-day flag and whether "dateEnd" is present.
 */
package app.calendar.util

import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.LocalDateRange
import biz.i20.data.database.`object`.wrapper.LocalTimeRange
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

object EventFilter {
    private fun EntityNode.expandEventDates(): List<LocalDate> {
        // Prefers the dates from dateRangeList(). Otherwise "date" wins over "dateStart" as the
        // start, a missing start gives an empty list and a missing "dateEnd" gives just the start.
        return dateRangeList()?.flatMap { it.dates }
            ?: run {
                val startDate = (getDateOrNull("date")?.toLocalDate() ?: getDateOrNull("dateStart")?.toLocalDate())
                    ?: return emptyList()
                val endDate = getDateOrNull("dateEnd")?.toLocalDate()
                    ?: return listOf(startDate)

                // Every day from the start date up to and including the end date
                buildList {
                    add(startDate)
                    
                    var currentDate = startDate
                    // Example: start 1 March, end 3 March adds 1 March, then 2 and 3 March, and
                    // stops once the added day equals the end.
                    while (currentDate != endDate) {
                        currentDate = currentDate.plusDays(1)
                        add(currentDate)
                    }
                }
            }
    }


    fun occursOnDate(event: EntityNode, date: LocalDate): Boolean {
        // A non-null result from the rule check is final, even when false; the day-range check
        // runs only when the event has no dateRangeList().
        return occursOnByRule(event, date) ?: occursOnDayRange(event, date)
    }

    private fun bothAllDay(event1: EntityNode, event2: EntityNode): Boolean {
        // True when either event, not necessarily both, has isAllDayEvent set; a missing flag
        // counts as false.
        return listOf(event1, event2).any { it.getBooleanOr("isAllDayEvent", false) }
    }

    private fun bothWithoutEnd(event1: EntityNode, event2: EntityNode): Boolean {
        // True when at least one of the two events lacks a "dateEnd" key.
        return listOf(event1, event2).any { !it.hasKey("dateEnd") }
    }

    private fun sameRecurrence(event1: EntityNode, event2: EntityNode): Boolean {
        return LocalDateRange(event1).overlaps(LocalDateRange(event2))
    }

    private fun compareRecurrence(event1: EntityNode, event2: EntityNode): Boolean? {
        // Returns null when either event has no dateRangeList(), which tells conflictsWithAny to
        // use the field-based checks instead.
        return event1.dateRangeList()?.overlapsAny(
            event2.dateRangeList() ?: return null
        )
    }

    fun occursOnByRule(event: EntityNode, date: LocalDate): Boolean? {
        return event.dateRangeList()?.containsDate(date)
    }

    /**
     * Without "dateEnd", only the start date matches. With it, the end is exclusive: a date
     * matches only while the date combined with LocalTime.MIDNIGHT lies before the end.
     */
    fun occursOnDayRange(event: EntityNode, date: LocalDate): Boolean {
        val startDateTime = event.getDateTime("dateStart")
        val endDateTime = event.getDateTimeOrNull("dateEnd")
        val startDate = startDateTime.toLocalDate()
        return if (endDateTime == null) {
            date == startDate
        } else {
            // Example: start 1 March 10:00 and end 3 March 00:00 match 1 and 2 March but not 3
            // March; an end of 3 March 09:00 would also match 3 March.
            date >= startDate && LocalDateTime.of(date, LocalTime.MIDNIGHT) < endDateTime
        }
    }


    fun inDateRange(event: EntityNode, dateRange: LocalTimeRange): Boolean {
        // Rule-based ranges decide when present; otherwise the event's own LocalTimeRange is
        // tested for overlap.
        return event.matchesRangeOrNull(dateRange) ?: event.matchesDateRange(dateRange)
    }

    private fun EntityNode.matchesDateRange(dateRange: LocalTimeRange): Boolean {
        return LocalTimeRange(this).overlaps(dateRange)
    }

    private fun EntityNode.matchesRangeOrNull(dateRange: LocalTimeRange): Boolean? {
        return dateRangeList()?.overlapsTimeRange(dateRange)
    }



    private fun overlapsByDate(event1: EntityNode, event2: EntityNode): Boolean {
        // When exactly one event has an end, that event gives the span and the other's start date
        // is tested against it; otherwise only the two start dates are compared.
        val (ev1Start, ev1End, ev2Start) = if (event1.hasKey("dateEnd") && !event2.hasKey("dateEnd")) {
            Triple(
                event1.getDateTime("dateStart").toLocalDate(),
                event1.getDateTime("dateEnd").toLocalDate(),
                event2.getDateTime("dateStart").toLocalDate(),
            )
        } else if (event2.hasKey("dateEnd") && !event1.hasKey("dateEnd")) {
            Triple(
                event2.getDateTime("dateStart").toLocalDate(),
                event2.getDateTime("dateEnd").toLocalDate(),
                event1.getDateTime("dateStart").toLocalDate(),
            )
        } else {
            return event1.getDateTime("dateStart")
                .toLocalDate() == event2.getDateTime("dateStart")
                .toLocalDate()
        }
        val sameAsStart = ev2Start == ev1Start
        val sameAsEnd = ev2Start == ev1End
        val inBetween = ev2Start.isAfter(ev1Start) && ev2Start.isBefore(ev1End)
        // Both ends are inclusive: a span of 1–3 March matches a start on 1, 2 or 3 March but not
        // on 4 March.
        return sameAsStart || sameAsEnd || inBetween
    }

    private fun overlapsByDateTime(event1: EntityNode, event2: EntityNode): Boolean {
        val (ev1Start, ev1End, ev2Start) = if (event1.hasKey("dateEnd") && !event2.hasKey("dateEnd")) {
            Triple(
                event1.getDateTime("dateStart"),
                event1.getDateTime("dateEnd"),
                event2.getDateTime("dateStart"),
            )
        } else if (event2.hasKey("dateEnd") && !event1.hasKey("dateEnd")) {
            Triple(
                event2.getDateTime("dateStart"),
                event2.getDateTime("dateEnd"),
                event1.getDateTime("dateStart"),
            )
        } else {
            // Compares full date-times, so two events on the same day at different times do not
            // match here.
            return event1.getDateTime("dateStart") == event2.getDateTime("dateStart")
        }

        val sameAsStart = ev2Start == ev1Start
        val sameAsEnd = ev2Start == ev1End
        val inBetween = ev2Start.isAfter(ev1Start) && ev2Start.isBefore(ev1End)
        return sameAsStart || sameAsEnd || inBetween
    }

    fun conflictsWithAny(event: EntityNode, events: Collection<EntityNode>): Boolean {
        return events.any { other ->
            compareRecurrence(event, other) ?: when {
                bothAllDay(event, other) -> overlapsByDate(event, other)
                bothWithoutEnd(event, other) -> overlapsByDateTime(event, other)
                else -> sameRecurrence(event, other)
            }
        }
    }



    fun collectDates(events: List<EntityNode>): List<LocalDate> {
        // Dates shared by several events appear once; toSet keeps them in first-seen order.
        return events.flatMap { it.expandEventDates() }.toSet().toList()
    }

}
