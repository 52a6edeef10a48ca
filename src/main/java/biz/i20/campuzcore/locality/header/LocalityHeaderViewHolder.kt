/*
 * View holder for the locality header that shows a place's image, name, area and a local time
 * refreshed every second. bindPlace fills the views and then either starts the tagged timer for
 * the place's zone or disposes it when no zone resolves. Each timer tick calls bindLocalTime,
 * which reads the current seconds from TrueTimeClock and formats them in that zone.
 */
package biz.i20.campuzcore.locality.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.subscription.addToWithTag
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.location.Place
import biz.i20.campuzcore.location.PlaceImageLoader
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.fire_android.time.TrueTimeClock
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.threeten.bp.ZoneId
import org.threeten.bp.Clock
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.LocalTime
import timber.log.Timber
import app.ui.base.ViewHolderFactory

class LocalityHeaderViewHolder(
    root: View,
    private val imageView: ImageView,
    private val areaView: TextView,
    private val cityView: TextView,
    private val timeView: TextView
) : AlertViewHolder(root) {

    init {
        // The theme tint is applied once here, at construction, to all three text views.
        val tint = ThemeManager.getInstance().getColorValue(ThemeManager.ThemeColorKey.TINT_COLOR)
        for (view in listOf(areaView, cityView, timeView)) view.setTextColor(tint)
    }

    fun bindPlace(place: Place?) {
        // Without a place an empty load clears the header image
        (if (place == null) Glide.with(context).load("") else PlaceImageLoader.loadImage(context, place))
            .into(imageView)
        cityView.setTextOrGone(place?.name)
        areaView.setTextOrGone(place?.area)

        val zone = place?.resolveZone()
        // With no zone, bindLocalTime gets null and passes null to setTextOrGone for the time
        // view. The running timer is also disposed, so its ticks cannot overwrite the view with an
        // earlier zone.
        if (zone == null) {
            bindLocalTime(context, zone)
            disposeTag(TIMER_TAG)
        } else {
            startTimer(context, zone)
        }
    }

    private fun bindLocalTime(
        context: Context,
        zone: ZoneId?
    ) {
        // Freezes a clock at the TrueTimeClock instant in the given zone and reads the local time
        // from it. For example, an instant of 10:00 UTC in a zone at UTC+2 yields 12:00, formatted
        // with the normal_time_format pattern.
        val time = zone?.let {
            val pattern = context.getString(R.string.normal_time_format)
            val formatter = DateTimeFormatter.ofPattern(pattern)
            val now = Clock.fixed(Instant.ofEpochSecond(TrueTimeClock().seconds), it)
            LocalTime.now(now).format(formatter)
        }
        timeView.setTextOrGone(
            time?.let {
                context.getString(R.string.locality_component_header_local_time, it)
            }
        )
    }

    // Refreshes the shown local time once per second while the tagged subscription lives
    private fun startTimer(context: Context, zone: ZoneId) {
        // The first tick comes at once, with zero delay, so the time shows immediately instead of
        // after one second.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .onErrorReturn { 1 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bindLocalTime(context, zone) }, Timber::e)
            .addToWithTag(TIMER_TAG, this)
    }

    companion object : ViewHolderFactory<LocalityHeaderViewHolder>() {
        private const val TIMER_TAG = "TIMER_TAG"

        override fun createView(ctx: Context, group: ViewGroup?): View {
            val inflater = LayoutInflater.from(ctx)
            return inflater.inflate(R.layout.partial_locality_header, group, false)
        }

        override fun createHolder(v: View): LocalityHeaderViewHolder {
            return LocalityHeaderViewHolder(
                v,
                v.findViewById(R.id.header_image),
                v.findViewById(R.id.area),
                v.findViewById(R.id.city),
                v.findViewById(R.id.time)
            )
        }
    }
}
