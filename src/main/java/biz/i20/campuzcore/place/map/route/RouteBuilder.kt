/*
 * Groups OpeningHours entries into one run: either repeats of a single day, or distinct adjacent
 * days sharing the same hours. tryAdd appends an entry and returns true only when it fits that
 * run, and getElements returns the live list.
 */
package biz.i20.campuzcore.place.map.route

import biz.i20.data.database.`object`.wrapper.OpeningHours

class RouteBuilder(initial: OpeningHours) {

    private val elements = ArrayList<OpeningHours>()

    init {
        elements.add(initial)
    }

    private fun allIdsDistinct(): Boolean {
        return countDistinctIds() == elements.size
    }

    private fun hasSingleId(): Boolean {
        return countDistinctIds() == 1
    }

    private fun countDistinctIds(): Int {
        val existingIds = HashSet<String>()
        // HashSet.add is true only for a day not yet seen, so the filter counts distinct days.
        return elements.filter { existingIds.add(it.day) }.size
    }

    private fun lastId(): String {
        return elements.last().day
    }

    fun tryAdd(element: OpeningHours): Boolean {
        val id = element.day
        // Once the run holds [Mon, Mon], only another Mon is accepted, because two elements with
        // one distinct day fail allIdsDistinct.
        return if (hasSingleId() && (lastId() == id)) {
            elements.add(element)
        } else if (allIdsDistinct() && (elements.last().isAdjacentDay(element)) && elements.last().hasSameHours(element)
        ) {
            elements.add(element)
        } else {
            false
        }
    }

    fun getElements(): ArrayList<OpeningHours> {
        return elements
    }

}
