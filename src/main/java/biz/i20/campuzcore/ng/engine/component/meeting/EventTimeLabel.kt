/*
 * Builds the display strings and expiry and ongoing state for one event entity. Start and end come
 * from the entity's first and last zoned date range when it has ranges, and otherwise from its
 * "dateStart" and "dateEnd" values. When the owning list has a "date_equal" filter, the time text
 * is built from the range that covers that filter's date; otherwise it falls back to all-day text,
 * a start-to-end span or the start time alone. Expiry is worked out once, lazily, and reused by
 * the "starts in" and "ends in" texts. The companion object holds shared helpers for dimming text
 * views, joining place titles and formatting times and durations.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.component.BaseComponent as ListContext
import biz.i20.campuzcore.location.PlaceImageLoader
import biz.i20.campuzcore.stream.isTagged
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.DateEqualFilter
import biz.i20.data.database.entity.getBooleanOr
import ui.viewext.getAllDescendants
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.Temporal

/**
 * parentEvent defaults to the owner's "date_equal" filter; a null owner gives null, and
 * formatEventTime then skips the per-day range.
 */
internal class EventTimeLabel(
    private val owner: ListContext? = null,
    private val entity: EntityNode,
    private val parentEvent: DateEqualFilter? = findDateEqualFilter(owner)
) {
    /**
     * This flag decides both the display (entire-day text) and the expiry test (calendar date
     * instead of instant), and it is read once at construction.
     */
    private val isAllDayEvent = entity.getBooleanOr("isAllDayEvent")
    /**
     * Caches the first isExpired() result for the life of this object, so isExpired2 stays fixed
     * as time passes, while computeExpired() checks again on each call.
     */
    private val expiredLazy : Lazy<Boolean> = lazy { isExpired() }
    val isExpired2 : Boolean get() = expiredLazy.value

    fun start() : ZonedDateTime {
        return entity.zonedDateRanges?.firstOrNull()?.start ?: entity.getDateValue("dateStart")
    }

    fun getEnd() : ZonedDateTime {
        return entity.zonedDateRanges?.lastOrNull()?.end ?: entity.getDateValue("dateEnd")
    }

    val start: ZonedDateTime get() = start()

    @get:JvmName("endValue")
    val end: ZonedDateTime get() = getEnd()

    fun computeExpired(): Boolean = isExpired()

    fun getStartTimeText(ctx: Context) : String {
        return formatDuration(ctx, start())
    }

    fun getTimeDisplay(ctx: Context) : String {
        val start = start()

        var text = formatEventTime(ctx)
        if (text != null) return text

        // With "dateEnd" present, a start/end span is formatted by getEventTimeDisplay; without
        // it, only the start time is shown.
        text = if (isAllDayEvent) {
            ctx.getString(R.string.entire_day)
        } else {
            if (entity.hasParam("dateEnd"))
                getEventTimeDisplay(ctx, start, getEnd())
            else
                timeFormatter(ctx).format(start)
        }
        return text
    }

    /**
     * The checks run in this order: all-day events expire only once their start date is before
     * today, so they stay current for their whole day; then "dateEnd", then "dateStart", then the
     * end of the last range. With none of these, the result is false.
     */
    fun isExpired() : Boolean {
        val start = start()
        val now = ZonedDateTime.now()

        if (isAllDayEvent) return start.toLocalDate().isBefore(LocalDate.now())

        if (entity.hasParam("dateEnd")) {
            return getEnd().isBefore(now)
        }

        if (entity.hasParam("dateStart")) {
            return this.start().isBefore(now)
        }

        return entity.zonedDateRanges?.lastOrNull()?.end?.isBefore(now) ?: return false
    }

    private fun formatEventTime(ctx: Context): String? {
        if (this.parentEvent == null) {
            return null
        }
        // Only the range that covers the filter's date is used; if no range matches, this returns
        // null and getTimeDisplay falls back to its own text.
        val r = entity.zonedDateRanges?.findRangeFor(this.parentEvent.date) ?: return null

        val singleDay = r.isSingleDay()
        val start = r.start
        val end = r.end

        // A range within one day shows only times; a range over several days shows dates at both
        // ends.
        val timeFormatter = if (singleDay) {
            timeFormatter(ctx)
        } else {
            getNormalDateFormatter(ctx)
        }
        return ctx.getString(R.string.event_time_format, timeFormatter.format(start), timeFormatter.format(end))
    }

    private fun isOngoing(): Boolean {
        val start = start()
        val now = ZonedDateTime.now()

        // An all-day event counts as ongoing at any instant of its start's calendar day (year and
        // day-of-year compared); a timed event needs now strictly between start and end.
        return if (isAllDayEvent) {
            start.year == now.year && start.dayOfYear == now.dayOfYear
        } else {
            getEnd().isAfter(now) && now.isAfter(start)
        }
    }

    private fun isStartingSoon() : Boolean {
        val now = ZonedDateTime.now()
        val m = start()
        // toHours() truncates, so a start 1h59m away counts as soon and one exactly 2h away does
        // not.
        return m.isAfter(now) && Duration.between(now, m).toHours() < 2
    }

    fun getStartsInText(ctx: Context): String {
        if (isExpired2) return ""

        // Tagged entities get a countdown whenever they have not started yet; untagged ones get it
        // only within two hours of their start. trim() drops the trailing space when the duration
        // text is empty.
        return if (entity.isTagged() && !isOngoing() && !isExpired2) {

            "${ctx.getString(R.string.starts_in)} ${getStartTimeText(ctx = ctx)}".trim()
            
        } else {
            if (isStartingSoon()) {
                // starting soon
                "${ctx.getString(R.string.starts_in)} ${getStartTimeText(ctx = ctx)}".trim()
            } else {
                // no text
                ""
            }
        }
    }

    fun getEndsInText(ctx: Context): String {
        val resources = ctx.resources

        // The expiry value is cached but isOngoing is checked live; only a non-expired ongoing
        // event gets an end countdown, and a null span gives "".
        return if (!isExpired2 && isOngoing()) {
            val now = ZonedDateTime.now()
            val end = getEnd()
            return TimeFormatter.formatSpan(ctx, now, end)?.let {
                (resources.getString(R.string.ends_in) + " " + it).trim()
            } ?: ""

        } else {
            // no text
            ""
        }
    }

    data class ChronoUnitAmount(val chronoUnit: ChronoUnit, val amount: Int)

    companion object {
        fun dimChildTexts(dim: Boolean, root: ViewGroup) {
            root.getAllDescendants().filterIsInstance<TextView>().let {
                applyTextAlpha(dim, it)
            }
        }

        /**
         * Applies alpha 0.3f to all text views when [dim] is set, full opacity otherwise.
         */
        fun applyTextAlpha(dim: Boolean, textViews: List<TextView>) {
            // When dimmed, the alpha is 255 * 0.3 = 76.5, which toInt() truncates to 76.
            val alpha = if (dim) 0.3f else 1f
            for (tv in textViews) {
                // withAlpha keeps each state colour of the ColorStateList and replaces only its
                // alpha.
                val alphaColors = tv.textColors.withAlpha((255 * alpha).toInt())
                tv.setTextColor(alphaColors)
            }
        }

        fun joinTitles(
            entity: EntityNode,
            showParentPlace: Boolean = FeatureFlags.isEnabled("showParentPlaceOnEventList")
        ): String {
            // With the flag on, each chain's non-blank titles are joined with ", " and the chains
            // with " | ", so chains [A, B] and [C] give "A, B | C". The default flag value is read
            // on every call.
            return if (showParentPlace)
                PlaceImageLoader.placeChains(entity)
                    .joinToString(" | ") { placeChain ->
                        placeChain.map { it.title }.filter { it.isNotBlank() }.joinToString(", ")
                    }
            else
                PlaceImageLoader.places(entity).joinToString(" | ") { it.title }
        }

        fun getPlaceName(entity: EntityNode): String = joinTitles(entity)

        /** Dims the texts of an expired section. */
        fun bindLiveState(expired: Boolean, root: ViewGroup) = dimChildTexts(expired, root)

        /** Dims the texts of an expired item. */
        fun bindExpired(expired: Boolean, texts: List<TextView>?) = applyTextAlpha(expired, texts.orEmpty())

        fun formatPlaceName(entity: EntityNode, showParentPlace: Boolean): String = joinTitles(entity, showParentPlace)

        fun formatTimeRange(ctx: Context, start: Temporal?, end: Temporal?): String = getEventTimeDisplay(ctx, start, end)

        fun timeFormatter(ctx: Context): DateTimeFormatter {
            return DateTimeFormatter.ofPattern(ctx.getString(R.string.normal_time_format))
        }

        fun getNormalDateFormatter(ctx: Context): DateTimeFormatter {
            return DateTimeFormatter.ofPattern(ctx.getString(R.string.normal_date_format))
        }

        fun findDateEqualFilter(owner: ListContext?) : DateEqualFilter? {
            // Returns the first filter named "date_equal"; the result is null when the owner or
            // any link in the chain is null, or when no filter matches.
            return (owner?.collectionComponent?.filterSet?.filters)?.firstOrNull { it.isNamed("date_equal") } as DateEqualFilter?
        }

        fun getEventTimeDisplay(ctx: Context, start: Temporal?, end: Temporal?) : String {
            // When the two values fall on different days, or only one is set, the date pattern is
            // used.
            val sameDay = start != null && end != null && LocalDate.from(start) == LocalDate.from(end)
            val formatter = if (sameDay) timeFormatter(ctx) else getNormalDateFormatter(ctx)

            return when {
                start == null && end == null -> ""
                start != null && end == null -> formatter.format(start)
                end != null && start == null -> formatter.format(end)
                else -> ctx.getString(R.string.event_time_format, formatter.format(start!!), formatter.format(end!!))
            }
        }

        /** Formats the time left from now until [from], in at most two units. */
        fun formatDuration(ctx: Context, from: ZonedDateTime): String {
            val now = ZonedDateTime.now()
            val map = TimeFormatter.timeBetween(now, from)
            // For example, a start 30 minutes away uses hours and minutes, one 30 hours away uses
            // days and hours, and one 5 days away uses days only. A past start gives a negative
            // hour count and so takes the first branch.
            val units = when {
                ChronoUnit.HOURS.between(now, from) < 2 -> listOf(ChronoUnit.HOURS, ChronoUnit.MINUTES)
                ChronoUnit.DAYS.between(now, from) < 2 -> listOf(ChronoUnit.DAYS, ChronoUnit.HOURS)
                else -> listOf(ChronoUnit.DAYS)
            }
            // getValue throws if the map lacks one of the chosen units.
            val durationOf = units.map { ChronoUnitAmount(it, map.map.getValue(it).toInt()) }

            // Zero and negative amounts are dropped, so 30 minutes ahead prints only minutes, and
            // a past time can give "".
            return durationOf.filter { it.amount > 0 }.mapNotNull { e ->
                TimeFormatter.formatAmount(ctx, e)
            }.joinToString(separator = " ")
        }
    }
}
