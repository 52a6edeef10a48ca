/*
 * Holds one calendar day's date, its event nodes and its display flags, and decides whether that
 * day is highlighted. A day is highlighted when at least one of its nodes passes a visibility test
 * that depends on the node's type. The secondary constructor always sets outDate to false.
 */
package biz.i20.campuzcore.ng.engine.component.calendar.calendarheader.widget

import biz.i20.campuzcore.listitem.event.ListEventVm
import biz.i20.campuzcore.ng.engine.component.meeting.list.AcceptanceChecker
import biz.i20.campuzcore.stream.isTagged
import biz.i20.campuzcore.util.extensions.isToday
import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDate

/**
 * As a data class with selected declared var, equals and hashCode change when selected flips;
 * isToday is computed once, when the object is built.
 */
data class DayViewModel(
    val date: LocalDate,
    val events: List<EntityNode>,
    val outDate: Boolean,
    var selected: Boolean,
    val isToday: Boolean = date.isToday(),
) {
    /** A day of the shown month with its events, as the calendar header builds it. */
    constructor(date: LocalDate, nodes: List<EntityNode>, selected: Boolean, today: Boolean) :
            this(date, nodes, false, selected, today)

    // Events count when tagged or visible, meetings only when attended
    private fun isVisibleEvent(e: EntityNode): Boolean {
        if (e.type == "event") {
            return e.isTagged() || ListEventVm.Factory.isRelatedWithMe(e)
        } else if (e.type == "meeting") {
            return AcceptanceChecker.instance.isAttending(e)
        }
        // Nodes of any other type count only when tagged.
        return e.isTagged()
    }

    /**
     * The search stops at the first visible node, and an empty events list gives false;
     * isHighlighted and toString repeat this check each time they are read.
     */
    fun hasVisibleEvents(): Boolean = events.any { isVisibleEvent(it) }

    val isHighlighted: Boolean get() = hasVisibleEvents()

    override fun toString(): String = listOf(
        date,
        "events=${events.size}", if (hasVisibleEvents()) "(f)" else null, if (selected) "selected" else null
    )
        .joinToString(" ")

}
