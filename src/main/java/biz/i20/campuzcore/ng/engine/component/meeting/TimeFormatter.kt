/*
 * Time helpers for meeting screens. timeBetween splits a duration into day, hour, minute and
 * second parts, and formatAmount turns one part into a localized "starts in" plural string.
 * formatSpan chains the two: it takes the parts, renders the nonzero ones and joins them with
 * spaces. pattern and mapScenes stand apart and work in milliseconds.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.fire_android.activity.Fire
import biz.i20.fire_android.widget.firegram.model.Scene
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.Temporal
import java.util.concurrent.TimeUnit

internal object TimeFormatter {

    /**
     * Holds the parts both as fields and as a map keyed by unit. formatSpan reads the map, so the
     * fields and the map must agree.
     */
    data class TimeBetween(
        val days: Int,
        val hours: Int,
        val minutes: Int,
        val seconds: Int,
        val map: Map<ChronoUnit, Int>
    ) {

        /**
         * A unit missing from the map reads as zero.
         */
        internal constructor(map: Map<ChronoUnit, Int>) : this(
            days = map[ChronoUnit.DAYS] ?: 0,
            hours = map[ChronoUnit.HOURS] ?: 0,
            minutes = map[ChronoUnit.MINUTES] ?: 0,
            seconds = map[ChronoUnit.SECONDS] ?: 0,
            map = map
        )
    }

    // Splits the absolute duration into whole days and the remaining hours, minutes and seconds.
    fun timeBetween(first: Temporal, second: Temporal): TimeBetween {
        // Because of abs, the order of the arguments does not matter, and a start after the end
        // gives the same parts.
        val timeBetween = Duration.between(first, second).abs()
        // Each unit keeps only its remainder. For example, 93784 s gives 1 day, 26 % 24 = 2 hours,
        // 1563 % 60 = 3 minutes and 93784 % 60 = 4 seconds.
        return TimeBetween(
            mapOf(
                ChronoUnit.DAYS to timeBetween.toDays().toInt(),
                ChronoUnit.HOURS to timeBetween.toHours().toInt() % 24,
                ChronoUnit.MINUTES to timeBetween.toMinutes().toInt() % 60,
                ChronoUnit.SECONDS to timeBetween.seconds.toInt() % 60 % 1000
            )
        )
    }

    fun formatAmount(ctx: Context, chronoUnitToAmount: EventTimeLabel.ChronoUnitAmount) =
        with(ctx.resources) {
            // Any unit other than these four yields null, which formatSpan drops through
            // mapNotNull. The amount is passed twice: once to choose the plural form and once to
            // fill in the string.
            when (chronoUnitToAmount.chronoUnit) {
                ChronoUnit.HOURS -> getQuantityString(
                    R.plurals.starts_in_hours,
                    chronoUnitToAmount.amount,
                    chronoUnitToAmount.amount
                )
                ChronoUnit.MINUTES -> getQuantityString(
                    R.plurals.starts_in_minutes,
                    chronoUnitToAmount.amount,
                    chronoUnitToAmount.amount
                )
                ChronoUnit.DAYS -> getQuantityString(
                    R.plurals.starts_in_days,
                    chronoUnitToAmount.amount,
                    chronoUnitToAmount.amount
                )
                ChronoUnit.SECONDS -> getQuantityString(
                    R.plurals.starts_in_seconds,
                    chronoUnitToAmount.amount,
                    chronoUnitToAmount.amount
                )
                else -> null
            }
        }

    fun formatSpan(
        ctx: Context, start: ZonedDateTime, end: ZonedDateTime
    ) =
        if (start.isBefore(end)) {
            val timeBetween = timeBetween(start, end)
            with(timeBetween) {
                // A span of a day or more shows only days, so 1 day 5 hours renders just the day
                // string. A span under a day shows hours and minutes, and seconds are never
                // displayed.
                val unitValuesToDisplay = if (days > 0) {
                    listOf(ChronoUnit.DAYS)
                } else {
                    listOf(ChronoUnit.HOURS, ChronoUnit.MINUTES)
                }
                unitValuesToDisplay.map {
                    EventTimeLabel.ChronoUnitAmount(
                        it,
                        timeBetween.map.getValue(it)
                    )
                }
                    .filter { it.amount > 0 }
                    .mapNotNull { formatAmount(ctx, it) }
                    .joinToString(" ")
            }
        } else null

    /**
     * The SimpleDateFormat pattern for a player length: minutes and seconds under an hour, hours
     * too from an hour on.
     */
    fun pattern(durationMillis: Long) =
        if (durationMillis < TimeUnit.HOURS.toMillis(1)) "mm:ss" else "HH:mm:ss"

    /**
     * Server scenes (position and length in seconds) to the scene bar's scenes in milliseconds,
     * their ends kept within the video's length.
     */
    fun mapScenes(scenes: List<Fire>, durationMillis: Long) = scenes.map {
        // Position and length arrive in seconds. Only the end is clamped: position 10 and length
        // 20 with durationMillis 25000 give Scene(10000, 25000) instead of 30000.
        val start = TimeUnit.SECONDS.toMillis(it.position)
        Scene(start, minOf(start + TimeUnit.SECONDS.toMillis(it.length), durationMillis))
    }
}
