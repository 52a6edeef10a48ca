/*
 * Base view holder that turns a Synopsis into observable fields and view state for a data-bound
 * list row. Subclasses supply the root view and the image view. onBindModel fills in the like
 * presenter, the linkified title, the offset text, the relative creation time and the stats flag,
 * then loads the image with Glide and picks the row background. The relative time uses a
 * PrettyTime instance shared through the companion object and corrects for the gap between the
 * network clock and the device clock.
 */
package biz.i20.campuzcore.synopsis.holder

import timber.log.Timber
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.ui.binding.observable.BindableField
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.ui.binding.observable.ObservableValue
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.util.likes.LikePresenter
import biz.i20.campuzcore.hashtag.HashtagLinker
import app.calendar.util.ResourceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseSynopsisHolder<T : ViewDataBinding>(private val component: BaseComponent, binding: T) : BindingViewHolder<Synopsis, T>(binding) {


    protected abstract val rootView: View

    protected abstract val imageView: ImageView

    companion object {
        /**
         * Every holder of every subclass shares this instance; the first holder created builds it
         * with the device locale of that moment, so later locale changes are not picked up.
         */
        private var prettyTime: PrettyTime? = null
    }

    private var shareUrl: String? = null
    private val activity: Activity = component.activity

    init {
        if (prettyTime == null) {
            prettyTime = PrettyTime(Locale.getDefault())
        }
    }

    /**
     * offsetLength is in seconds and becomes milliseconds, so 90 turns into 90000; a null offset
     * is logged and treated as 0, and a null result from formatTimestamp becomes an empty string.
     */
    private fun formatOffset(synopsis: Synopsis): String {
        val offsetLength: Long

        if (synopsis.offsetLength == null) {
            offsetLength = 0L
            val synopsisId = synopsis.id
            Timber.w("Offset length for synopsis ${synopsisId}is missed. Setting to 0.")
        } else {
            offsetLength = synopsis.offsetLength!! * 1000L
        }

        return ResourceUtils.formatTimestamp(offsetLength).orEmpty()
    }

    // Corrects the creation time by the difference between the network clock and the device clock
    private fun formatTimeAgo(synopsis: Synopsis): String {
        val offset = NetworkClock.trueTimeMillis - Date().time
        // Example: if the network clock runs 5000 ms ahead of the device, offset is 5000 and a
        // synopsis created at 1000 s maps to 995000 ms, so PrettyTime, measuring against device
        // time, shows the elapsed time the network clock would give.
        return prettyTime!!.format(Date(TimeUnit.SECONDS.toMillis(synopsis.created) - offset))
    }

    val timeAgo = BindableField()

    val offsetText = BindableField()

    val visibility = BindableField(View.VISIBLE)

    val titleState = ObservableValue<CharSequence>()

    val tags = BindableField()

    val analytics = BooleanField()

    val clicks = ObservableField<LikePresenter>()

    override fun onBindModel(model: Synopsis) {
        super.onBindModel(model)
        val context = binding.root.context
        clicks.set(LikePresenter(component, model))
        shareUrl = model.uuid
        titleState.set(HashtagLinker.linkify(component.activity, model))
        offsetText.set(formatOffset(model))

        // The grey placeholder fills the image view until loading ends, and dontAnimate shows the
        // result without a transition.
        val options = RequestOptions()
                .centerCrop()
                .dontAnimate()
                .placeholder(ColorDrawable(ContextCompat.getColor(context, ColorRes.saas_grey)))

        Glide.with(activity)
                .load(model.imageUrl)
                .apply(options)
                .into(imageView)

        timeAgo.set(formatTimeAgo(model))

        // The background is set on every bind because a recycled row keeps whatever background its
        // previous synopsis gave it.
        ViewCompat.setBackground(rootView, if (model.isDisabled) {
            ColorDrawable(ContextCompat.getColor(context, ColorRes.saas_grey))
        } else {
            ContextCompat.getDrawable(context, DrawableRes.general_rect_selector)
        })


        analytics.set(model.hasStats)
    }


}
