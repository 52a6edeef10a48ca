package biz.i20.campuzcore.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.FillerRateEventsBinding
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.feature.events.attach.menu.RatingLabels
import biz.i20.campuzcore.view.alert.AlertManager
import kotlin.math.roundToInt

class RateDialogFragment : DialogFragment() {

    private lateinit var binding: FillerRateEventsBinding

    private var rating = 0f
    private var onRateListener: (Int) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.filler_rate_events, container, false)

        // Labels from settings take precedence; the built-in set is only the fallback.
        val labels = SettingsManager.instance.ratingLabels ?: RatingLabels.create(requireContext())

        binding.lifecycleOwner = this
        // updateLabel ignores changes not made by the user, so setting the rating below does not
        // replace the label set just before it.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            updateLabel(rating, fromUser, labels)
        }

        // rating always comes from an Int, so rounding here gives that same value.
        binding.label.setTextOrGone(labels.label(rating.roundToInt()))
        binding.ratingBar.rating = rating
        binding.rateSubmit.setOnClickListener { submitRating() }
        binding.rateDismiss.setOnClickListener { dismissRating() }
        return binding.root
    }

    /**
     * Full-screen dialog with a transparent window, so only the fragment's own layout is visible.
     * The title feature is requested before setContentView, as the window requires.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = RelativeLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
        return Dialog(layout.context).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(layout)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun updateLabel(rating: Float, fromUser: Boolean, labels: RatingLabels) {
        if (fromUser) {
            binding.label.setTextOrGone(labels.label(rating.toInt()))
        }
    }

    /**
     * toInt truncates a fractional bar value, e.g. 3.5 is reported as 3. The listener runs before
     * the dialog is dismissed.
     */
    fun submitRating() {
        onRateListener(binding.ratingBar.rating.toInt())
        dismiss()
        AlertManager.instance.showSuccessRes(StringRes.thank_you_for_rate)
    }

    fun dismissRating() {
        dismiss()
    }

    companion object Factory {
        /**
         * rating is the bar's starting value and the label shown on open.
         */
        fun create(onRateListener: (Int) -> Unit, rating: Int) = RateDialogFragment().also { fragment ->
            fragment.onRateListener = onRateListener
            fragment.rating = rating.toFloat()
        }
    }
}
