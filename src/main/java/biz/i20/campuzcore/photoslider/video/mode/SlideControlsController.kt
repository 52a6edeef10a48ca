/*
 * Shows, hides and resizes the photo slider's top and bottom control panels using views taken from
 * its binding. applyViewMode flips between showing the asset alone and showing both panels, fading
 * them out or in. applyExpandState flips the bottom panel between a two-line summary and a
 * full-height description placed under the top controls. setViewMode and setExpandState trigger
 * those flips only when the argument differs from the current value.
 */
package biz.i20.campuzcore.photoslider.video.mode

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.PhotoSliderBinding
import ui.viewext.ViewAnimator

class SlideControlsController(private val binding: PhotoSliderBinding) {

    private val topControlsRoot = binding.topControls.root
    private val bottomControlsRoot = binding.bottomControls.root
    private val topSubstrate = binding.topControls.substrate
    private val bottomSubstrate = binding.bottomControls.substrate
    private val moreButton = binding.bottomControls.moreBtn
    private val moreSubstrate = binding.bottomControls.moreSubstrate
    private val descriptionText = binding.bottomControls.text


    /**
     * Starts with controls shown, in step with the panels being visible at first.
     */
    private var viewMode: SlideViewMode = SlideViewMode.WITH_CONTROLS


    private var expandState = ControlsExpandState.COLLAPSED


    fun getExpandState(): ControlsExpandState = expandState

    /**
     * The argument is only compared, never stored. When it differs, applyViewMode flips to the
     * other mode, which with two modes is the requested one.
     */
    fun setViewMode(viewMode: SlideViewMode) {
        if (this.viewMode != viewMode)
            applyViewMode()
    }

    /**
     * Same as setViewMode: a differing value triggers a flip in applyExpandState.
     */
    fun setExpandState(viewMode: ControlsExpandState) {
        if (expandState != viewMode)
            applyExpandState()
    }

    /**
     * Flips the mode first, then fades both panels. Calling it twice returns to the starting mode.
     */
    fun applyViewMode() {
        viewMode = when (viewMode) {
            SlideViewMode.ONLY_ASSET -> SlideViewMode.WITH_CONTROLS
            SlideViewMode.WITH_CONTROLS -> SlideViewMode.ONLY_ASSET
        }
        val viewMode = viewMode
        when (viewMode) {
            SlideViewMode.ONLY_ASSET -> {
                ViewAnimator.fadeOut(topControlsRoot)
                ViewAnimator.fadeOut(bottomControlsRoot)
            }

            SlideViewMode.WITH_CONTROLS -> {
                ViewAnimator.fadeIn(topControlsRoot)
                ViewAnimator.fadeIn(bottomControlsRoot)
            }
        }
    }

    fun applyExpandState() {
        // Begun before the layout changes below so the constraint, height, line and visibility
        // changes animate as one transition.
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
        expandState = when (expandState) {
            ControlsExpandState.EXPANDED -> ControlsExpandState.COLLAPSED
            ControlsExpandState.COLLAPSED -> ControlsExpandState.EXPANDED
        }

        val expandState = expandState

        val params = bottomControlsRoot.layoutParams as ConstraintLayout.LayoutParams

        when (expandState) {
            ControlsExpandState.COLLAPSED -> {
                ViewAnimator.animateAlpha(topSubstrate, 0.6f)
                ViewAnimator.animateAlpha(bottomSubstrate, 0.6f)
                // Without a top constraint and with wrap content, the panel sizes to its own
                // content.
                params.topToBottom = View.NO_ID
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT

                descriptionText.maxLines = 2
                moreButton.visibility = View.VISIBLE
                moreSubstrate.visibility = View.VISIBLE
            }

            ControlsExpandState.EXPANDED -> {
                ViewAnimator.animateAlpha(topSubstrate, 0.8f)
                ViewAnimator.animateAlpha(bottomSubstrate, 0.8f)
                params.topToBottom = R.id.top_controls
                // A height of 0 with a top constraint lets the panel stretch to its constraints,
                // starting below top_controls.
                params.height = 0
                // 999 lets the full description show in the expanded panel.
                descriptionText.maxLines = 999
                moreButton.visibility = View.GONE
                moreSubstrate.visibility = View.GONE
            }
        }
    }

}
