/*
 * Binds an ExpandableVideoSetItemAdapter's Synopsis to one row. It fills the title, thumbnail,
 * duration, relative creation time and a fresh LikePresenter exposed as progressState. Each bind
 * first applies the item's stored expanded state with no animation, then swaps its subscription
 * over to the item's expand events. Each later event animates the expandable container's height
 * and blends the row background between the normal and expanded colours. Disposing the old
 * subscription first lets a recycled holder react only to the item it currently shows.
 */
package biz.i20.campuzcore.videoset.expandable

import android.animation.ValueAnimator
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableField
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.databinding.ExpandableVideoSetItemBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.ui.data.observable.ObservableString
import biz.i20.campuzcore.ui.paging.contextOf
import biz.i20.campuzcore.util.ColorUtil
import biz.i20.campuzcore.util.likes.LikePresenter
import biz.i20.campuzcore.util.likes.LikeState
import com.bumptech.glide.Glide
import ui.viewext.ViewAnimator
import app.calendar.util.ResourceUtils
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import io.reactivex.disposables.Disposable
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ExpandableVideoSetItemHolder(binding: ExpandableVideoSetItemBinding) :
    BindingViewHolder<ExpandableVideoSetItemAdapter, ExpandableVideoSetItemBinding>(
        binding
    ) {

    val titleHelper = ObservableString()
    val detailsHelper = ObservableString()

    /**
     * Replaced on every bind with a new LikePresenter for the current synopsis.
     */
    val progressState = ObservableField<LikeState>()

    /**
     * The live subscription to the current item's expand events, kept so the next bind can dispose
     * it.
     */
    private var expandDisposable: Disposable? = null

    init {
        // Passes the holder to the layout so its binding expressions can read the observable
        // fields above.
        binding.setHolder(this)
    }

    private fun animateBackground(show: Boolean) {
        val context = binding.root.context
        val backgroundActive = ContextCompat.getColor(context, R.color.video_set_list_item_bg)
        val backgroundExpanded = ContextCompat.getColor(context, R.color.video_set_list_item_bg_expanded)

        // The animated value is the blend fraction: it runs from 0 to 1 when showing and from 1 to
        // 0 when hiding.
        val animator = ValueAnimator.ofFloat((if (show) 0.0f else 1.0f), if (show) 1.0f else 0.0f)
        animator.duration = ViewAnimator.FADE_DURATION
        // Each animation frame recomputes the blended colour and paints it onto the container.
        animator.addUpdateListener { updateBackgroundColor(backgroundActive, backgroundExpanded, this, it) }
        animator.start()
    }

    private fun updateBackgroundColor(
        backgroundActive: Int,
        backgroundExpanded: Int,
        holder: ExpandableVideoSetItemHolder,
        animator: ValueAnimator
    ) {
        // The two colour resources are read once per animation and blended here by the current
        // fraction.
        val color = ColorUtil.blendColors(animator.animatedValue as Float, backgroundActive, backgroundExpanded)
        holder.binding.container.setBackgroundColor(color)
    }

    private fun collapse() {
        val expandableContainer = binding.expandableContainer
        ViewAnimator.collapseHeight(expandableContainer)
        animateBackground(false)
    }

    private fun expand() {
        val expandableContainer = binding.expandableContainer
        ViewAnimator.expandHeight(expandableContainer)
        animateBackground(true)
    }

    private fun formatDuration(synopsis: Synopsis): String {
        val resource = ResourceUtils.instance
        // The synopsis gives the duration in seconds, so 90 becomes 90000 ms before formatting; a
        // null formatted value becomes an empty string.
        val timestamp = TimeUnit.SECONDS.toMillis(synopsis.duration)
        return resource.formatTimestamp(timestamp).orEmpty()
    }

    private fun formatSubtitle(synopsis: Synopsis): String {
        val trueTime = NetworkClock.trueTimeMillis
        // The diff is network time minus device time. For a device clock 5 s fast it is -5000, and
        // the created instant moves 5000 ms later. The result is measured on the device clock,
        // which PrettyTime compares against.
        val diff = trueTime - Date().time
        val dateVal = Date(TimeUnit.SECONDS.toMillis(synopsis.created) - diff)
        return prettyTime.format(dateVal)
    }

    private fun toggleExpand(isExpand: Boolean) {
        if (isExpand) expand() else collapse()
    }

    private fun applyExpandedState(isExpanded: Boolean) {
        // Sets the final colour directly, so a rebound row shows the right background at once
        // instead of animating.
        binding.container.setBackgroundResource(
            if (isExpanded) R.color.video_set_list_item_bg_expanded
            else R.color.video_set_list_item_bg
        )
        val expandableContainer = binding.expandableContainer
        // The extra content is shown only while expanded and removed from layout otherwise.
        expandableContainer.setVisibleOrGone(isExpanded)
    }

    override fun onBindModel(model: ExpandableVideoSetItemAdapter) {
        super.onBindModel(model)

        val synopsis = model.model

        titleHelper.set(synopsis.title)

        val likeState = LikePresenter(model.component, synopsis)

        // Pending is cleared before the state is published to the layout.
        likeState.pending.set(false)
        progressState.set(likeState)

        // This runs before subscribing, so the stored state is shown as-is and only later events
        // animate.
        applyExpandedState(model.isExpanded)

        // Drops the subscription to whatever item this holder showed before, so old items cannot
        // toggle this row.
        expandDisposable?.dispose()
        expandDisposable = model.expandEvents().subscribe { isExpand ->
            toggleExpand(isExpand)
        }

        //region Set Data to views...
        Glide.with(binding.contextOf)
            .load(synopsis.imageUrl)
            .into(binding.image)

        val duration = formatDuration(synopsis)
        binding.duration.setTextOrGone(duration)
        binding.title.setTextOrGone(synopsis.title)
        binding.subtitle.setTextOrGone(formatSubtitle(synopsis))
        //endregion

    }

    fun reset() {
    }

    /**
     * One PrettyTime is shared by every holder. It is built on the first formatSubtitle call with
     * the default locale at that moment, and later locale changes do not reach it.
     */
    companion object PrettyTimeUtil {

        private val prettyTime by lazy {
            PrettyTime(Locale.getDefault())
        }
    }
}
