/*
 * Wraps the fire bar's views: the scene bar, label container, firebar, the two time texts, the
 * fire button, the quality label and the minimize view. It sets their visibility and feeds them
 * the timeline data. setDuration must come before setPassedTime, because it builds the formatter
 * that both time texts use. It also passes one total length to all three bars. Playback time then
 * goes to those same bars through PassableView.setPassed and is echoed as text. Factory builds an
 * instance straight from a FireBarBinding.
 */
package biz.i20.fire_android.feature.actscreen.controls

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import biz.i20.fire_android.databinding.FireBarBinding
import biz.i20.campuzcore.ng.engine.component.meeting.TimeFormatter
import app.view.setVisibleOrGone
import biz.i20.fire_android.widget.firegram.FireBar
import biz.i20.fire_android.widget.firegram.PassableView
import biz.i20.fire_android.widget.firegram.model.Label
import biz.i20.fire_android.widget.firegram.model.Scene
import biz.i20.fire_android.widget.firegram.labelbar.LabelContainer
import biz.i20.fire_android.widget.firegram.scenebar.SceneBar
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The fire bar binding's views under the names the controls use.
 */
private val FireBarBinding.sceneBar get() = labelBarProgress
private val FireBarBinding.firebar get() = fireBar
private val FireBarBinding.fireBtn get() = fireButton
private val FireBarBinding.qualitySelector get() = qualityLabel
private val FireBarBinding.fullscreenCancel get() = minimize

/**
 * Each view is taken separately, and Factory fills them from the binding, mostly through the
 * aliases above.
 */
class PlayerControlsView(
    private val root: View,
    private val sceneBar: SceneBar,
    private val labelContainer: LabelContainer,
    private val firebar: FireBar,
    private val duration: TextView,
    private val currentTime: TextView,
    private val fireBtn: ImageView,
    private val qualitySelector: TextView,
    private val fullscreenCancel: View,
) {
    /**
     * Shared by setDuration and setPassedTime. setDuration replaces it, so later time texts use
     * the pattern and zone chosen there.
     */
    private var timeFormat = SimpleDateFormat(TimeFormatter.pattern(0), Locale.getDefault())

    /**
     * Hides or shows the scene bar, label container, firebar and time texts.
     * @param isHidden if it is true hide controllers else show
     */
    fun setControlsHidden(isHidden: Boolean) {
        sceneBar.setVisibleOrGone(!isHidden)
        labelContainer.setVisibleOrGone(!isHidden)
        firebar.setVisibleOrGone(!isHidden)
        duration.setVisibleOrGone(!isHidden)
        currentTime.setVisibleOrGone(!isHidden)
    }

    fun getFireButton() = fireBtn
    fun getFirebar() = firebar
    fun getSceneBar() = sceneBar

    class Factory {
        fun create(binding : FireBarBinding) : PlayerControlsView {
            return PlayerControlsView(
                binding.root,
                binding.sceneBar,
                binding.labelContainer,
                binding.firebar,
                binding.duration,
                binding.currentTime,
                binding.fireBtn,
                binding.qualitySelector,
                binding.fullscreenCancel
            )
        }
    }

    fun addLabel(newLabel: Label) {
        labelContainer.addLabel(newLabel)
    }

    fun setDuration(durationMillis: Long) {
        // The pattern is picked from the total length. The GMT zone makes a millisecond count
        // format as elapsed time: 90000 reads as 1 minute 30 seconds, not as a wall-clock time
        // shifted by the device zone.
        timeFormat = SimpleDateFormat(TimeFormatter.pattern(durationMillis), Locale.getDefault())
        timeFormat.timeZone = TimeZone.getTimeZone("GMT")
        val durationText = timeFormat.format(durationMillis)
        // The current-time text restarts at the zero position in the new format.
        val currentTime = timeFormat.format(0)
        firebar.setDuration(durationMillis)
        labelContainer.setDuration(durationMillis)
        sceneBar.setDuration(durationMillis)
        duration.text = durationText
        this.currentTime.text = currentTime
    }

    fun setTimelineData(
        fireColumns: List<Float>,
        scenes: List<Scene>,
        labels: List<Label>
    ) {
        firebar.setColumnValues(fireColumns)
        sceneBar.scenes = scenes
        labelContainer.setLabels(labels)
    }

    fun setViewsVisibility(visible: Boolean, keepTimeline: Boolean) {
        // INVISIBLE rather than removed, so the hidden views keep their space in the layout.
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        fullscreenCancel.visibility = visibility
        qualitySelector.visibility = visibility
        // With keepTimeline, the time texts and the three bars keep their current visibility, and
        // only the minimize and quality views change.
        if (!keepTimeline) {
            listOf<View>(
                currentTime,
                duration,
                labelContainer,
                firebar,
                sceneBar,
            ).forEach { it.visibility = visibility }
        }
    }

    fun setClusterClickListener(listener: LabelContainer.OnClusterClickListener) {
        labelContainer.setOnClusterClickListener(listener)
    }

    fun setLabelClickListener(listener: LabelContainer.OnLabelClickListener) {
        labelContainer.setOnLabelClickListener(listener)
    }

    fun setPassedTime(time: Long) {
        // All three bars implement PassableView and receive the same playback time.
        listOf<PassableView>(
            firebar,
            labelContainer,
            sceneBar
        ).forEach {
            it.setPassed(time)
        }
        // Uses the formatter from the last setDuration call.
        currentTime.text = timeFormat.format(time)
    }

    fun setQualityText(quality: String) {
        qualitySelector.text = quality
    }

    fun setFireEnabled(enabled: Boolean) {
        fireBtn.isEnabled = enabled
        // The scene bar is enabled and disabled together with the fire button.
        sceneBar.isEnabled = enabled
    }

    fun setRootVisible(visible: Boolean) {
        root.setVisibleOrGone(visible)
    }

    companion object {
        /**
         * Shared factory for building controls from a FireBarBinding.
         */
        val factory = Factory()
    }
}
