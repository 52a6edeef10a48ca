/*
 * Loads the program schedule in a single request over a date range. On success it deletes the
 * locally stored event, meeting, contest and section entities, then parses the response's four
 * lists into EntityNodes. Params are Unit and the range is recomputed on each call, so every page
 * request fetches the whole range again.
 */
package biz.i20.campuzcore.list.view

import io.reactivex.Observable

import biz.i20.campuzcore.paging.PagedSource
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.ScheduleResponse
import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.ZonedDateTime
import app.realm.repository.EntityRepository as EntityCleaner

class ProgramEventsSource : PagedSource<Unit> {

    private val settings = SettingsManager.instance()
    private val api = ZalveroApiManager.current()
    private val eventParser = EntityParser.instance()

    /**
     * Always reports another page, so paging never ends on its own.
     */
    override fun hasNextPage(): Boolean = true

    override fun loadPage(params: Unit): Observable<List<EntityNode>> {
        // Both bounds are epoch seconds.
        val (minDate, maxDate) = dateRange
        return api.getEventsRemote(minDate, maxDate)
            .doOnSuccess { clearBeforeParse() }
            .map { parseResult(it.data) }
            .toObservable()
    }

    /**
     * With the flag on, the range runs six months either side of now. With it off, the range is
     * the earliest to the latest stored program date. No stored dates gives the full Long range.
     */
    private val dateRange: Pair<Long, Long>
        get() = if (FeatureFlags.isEnabled("showYearEventOnProgram")) {
            val today = ZonedDateTime.now()
            today.minusMonths(6).toEpochSecond() to today.plusMonths(6).toEpochSecond()
        } else {
            val dates = settings.programDates()
            (dates.minOrNull() ?: Long.MIN_VALUE) to
                (dates.maxOrNull() ?: Long.MAX_VALUE)
        }

    /**
     * Runs in doOnSuccess, so a failed request leaves the existing entities in place.
     */
    private fun clearBeforeParse() {
        val cleaner = EntityCleaner()
        cleaner.deleteByType("event")
        cleaner.deleteByType("meeting")
        cleaner.deleteByType("contest")
        cleaner.deleteByType("section")
    }

    /**
     * Workshops are stored as "contest". A null payload or list contributes nothing. Results come
     * in order: sessions, meetings, workshops, sections.
     */
    private fun parseResult(data: ScheduleResponse.ScheduleData?): List<EntityNode> {
        val items =
            eventParser.parse(data?.sessions.orEmpty(), "event") +
                eventParser.parse(data?.meetings.orEmpty(), "meeting") +
                eventParser.parse(data?.workshops.orEmpty(), "contest") +
                eventParser.parse(data?.sections.orEmpty(), "section")
        return items.map { EntityNode(it) }
    }
}
