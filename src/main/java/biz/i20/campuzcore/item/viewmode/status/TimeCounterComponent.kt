/*
 * Base class for view-mode components that show a live counter around an event, whose start and
 * end dates are read lazily from the parent's data object. createView inflates the subclass's
 * layout and starts a ten-second timer. On each tick the timer computes a ViewStatus from the
 * current time and passes it to adjustToStatus, stopping after the first Ended status. Helper
 * methods turn a status into a day-or-hour amount or a minute amount with a localized unit word,
 * and pick a label, preferring texts from the data object. All subscription tracking is delegated
 * to the parent adapter, so the timer's lifetime follows the parent's disposables.
 */
package biz.i20.campuzcore.item.viewmode.status

import biz.i20.data.database.entity.getBooleanOr
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.CounterPlateBinding
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.campuzcore.ng.engine.component.meeting.TimeFormatter
import biz.i20.campuzcore.item.viewmode.TimeUnitValue
import biz.i20.campuzcore.item.viewmode.ViewModeAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import app.subscription.Trackable
import timber.log.Timber

abstract class TimeCounterComponent<Binding: ViewDataBinding>(
    val parent: ViewModeAdapter,
    private val type: ViewModeAdapter.ViewMode
): Trackable {

    /**
     * Assigned in createView, so subclasses must not touch it before the view is created.
     */
    lateinit var binding: Binding

    /**
     * Read once on first access, so later changes to the data object are not seen by the counter.
     */
    val start: ZonedDateTime by lazy {
        parent.dataObject.getDateValue("dateStart")
    }

    val end: ZonedDateTime by lazy {
        parent.dataObject.getDateValue("dateEnd")
    }

    open val backgroundColor: Int by lazy {
        parent.dataObject.getColorOr("backgroundColor", Color.WHITE)
    }

    open val textColor: Int by lazy {
        parent.dataObject.getColorOr("textColor", Color.BLACK)
    }

    val ignoreDateEnd by lazy {
        parent.dataObject.getBooleanOr("ignoreDateEnd")
    }

    val textBeforeEventStart: String? by lazy {
        parent.dataObject.getStringOrNull("textBeforeEventStart")
    }

    val textAtTimeEvent: String? by lazy {
        parent.dataObject.getStringOrNull("textAtTimeEvent")
    }

    val textAfterEventEnd: String? by lazy {
        parent.dataObject.getStringOrNull("textAfterEventEnd")
    }

    /**
     * Example with start 10:00 and end 12:00: at 9:00 the result is a one-hour countdown, at 11:00
     * it is one hour left, and at 12:00 or later it is Ended. Because isBefore is strict, the
     * exact start time already counts as running.
     */
    private fun computeStatus(): ViewStatus {
        val now = ZonedDateTime.now()

        if (now.isBefore(start)) {
            return ViewStatus.CountdownStatus(
                Duration.between(now, start)
            )
        } else if (now.isBefore(end)) {
            // With the end date ignored, a running event shows no countdown to its end
            return if (ignoreDateEnd) {
                ViewStatus.EmptyStatus
            } else {
                ViewStatus.ExpiredStatus(
                    Duration.between(now, end)
                )
            }
        }
        return ViewStatus.Ended
    }

    abstract val layoutId: Int

    private fun inflateBinding(context: Context, group: ViewGroup?): Binding {
        val binding = DataBindingUtil.inflate<Binding>(
            LayoutInflater.from(context),
            layoutId,
            group,
            false
        )

        return binding
    }

    // Whole days from the duration's hours, rounded; zero below one day
    private fun roundDays(d: Duration): Long {
        return when {
            // The days come from whole hours divided by 24 and rounded half up: 23h gives 0, 36h
            // gives 2, 60h gives 3.
            d.toHours() < 24 -> 0
            else -> (d.toHours().toFloat() / 24).roundToLong()
        }
    }

    fun getRemainingTime(status: ViewStatus): TimeUnitValue {
        val activity = parent.activity
        var amount = 0L
        var unit = ""
        if (status is ViewStatus.TimedStatus) {
            val timeLeft = status.timeLeft

            amount = roundDays(timeLeft)
            // Below one rounded day, the amount falls back to whole hours, e.g. 5h40m gives 5.
            if (amount <= 0) {
                amount = timeLeft.toHours()
            }

            // Only the second space-separated word of the formatted text is kept as the unit, so
            // the formatter must return at least "amount unit".
            unit = when {
                roundDays(timeLeft) > 0 -> TimeFormatter.formatAmount(activity, EventTimeLabel.ChronoUnitAmount(ChronoUnit.DAYS, roundDays(timeLeft).toInt())) ?: ""
                else -> TimeFormatter.formatAmount(activity, EventTimeLabel.ChronoUnitAmount(ChronoUnit.HOURS, timeLeft.toHours().toInt())) ?: ""
            }.split(" ")[1]
        }

        return TimeUnitValue(
            amount.toInt(),
            unit
        )
    }

    fun isUnderADay(status: ViewStatus): Boolean {
        if (status is ViewStatus.TimedStatus) {
            return roundDays(status.timeLeft) == 0L
        }
        return false
    }

    fun getRemainingMinutes(status: ViewStatus): TimeUnitValue {
        val activity = parent.activity
        var mins = 0L
        if (status is ViewStatus.TimedStatus) {
            // Only the minutes within the current hour are kept, e.g. 2h15m gives 15.
            mins = status.timeLeft.toMinutes() % 60
        }

        val unit = TimeFormatter.formatAmount(activity, EventTimeLabel.ChronoUnitAmount(ChronoUnit.MINUTES, mins.toInt())) ?: ""

        return TimeUnitValue(mins.toInt(), unit.split(" ")[1])
    }

    fun CounterPlateBinding.bindTimeText(text: TimeUnitValue) {
        amountText.text = text.amount.toString()
        unitText.text = text.chronoUnit
    }

    fun getStatusLabel(status: ViewStatus): CharSequence {
        val ctx = parent.activity
        // The two specific timed statuses are matched first, and the last branch catches any other
        // timed status with an empty label.
        return when (status) {
            is ViewStatus.CountdownStatus -> textBeforeEventStart ?: (ctx.getString(R.string.component_time_counter_before_start))
            is ViewStatus.ExpiredStatus -> textAtTimeEvent ?: (ctx.getString(R.string.component_time_counter_before_end))
            ViewStatus.EmptyStatus -> (ctx.getString(R.string.component_time_counter_begun))
            ViewStatus.Ended -> textAfterEventEnd ?: (ctx.getString(R.string.component_time_counter_ended))
            is ViewStatus.TimedStatus -> ""
        }
    }

    abstract fun adjustToStatus(status: ViewStatus)

    fun createView(ctx: Context, group: ViewGroup?): View {
        binding = inflateBinding(ctx, group)

        startTicking()

        return binding.root
    }

    open fun startTicking() {
        // With zero initial delay, the first status is computed at once and then every ten
        // seconds. takeUntil passes the Ended status on before completing, so adjustToStatus sees
        // it once.
        val disposable = Observable.interval(0, 10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                computeStatus()
            }
            .takeUntil {
                it is ViewStatus.Ended
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe (
                this::adjustToStatus,
                Timber::e
            )

        // Tracked through the parent, so disposing the parent's subscriptions stops the timer.
        disposable.track()
    }

    fun isRunning(status: ViewStatus): Boolean {
        // True for any timed status, which covers both the countdown to the start and the time
        // left to the end.
        if (status is ViewStatus.TimedStatus) {
            return true
        }
        return false
    }

    override val compositeDisposable: CompositeDisposable get() {
        return parent.compositeDisposable
    }

    override fun track(disposable: Disposable): Disposable = disposable.track()
    /**
     * JvmName is needed because this extension and track(disposable) would otherwise get the same
     * JVM signature.
     */
    @JvmName("trackReceiver") fun Disposable.track(): Disposable {
        // Inside parent.run the parent is the innermost receiver, so its own track extension
        // handles the disposable instead of this one.
        return parent.run { this@track.track() }
    }

    override fun trackWithTag(subscriptionTag: String, disposable: Disposable): Disposable {
        return parent.trackWithTag(subscriptionTag, disposable)
    }

    override fun addToComposite(disposable: Disposable): Disposable {
        return parent.addToComposite(disposable)
    }

    override fun disposeTag(subscriptionTag: String) {
        return parent.disposeTag(subscriptionTag)
    }

    override val taggedSubscriptions: MutableMap<String, Disposable> get() {
        return parent.taggedSubscriptions
    }

    companion object

}
