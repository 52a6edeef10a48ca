package ui.viewext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import app.view.setVisibleOrGone
import ui.viewext.FabHelper as ViewSizeUtils
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * View animation utilities for common animations.
 *
 * Provides standardized animations including fade, height transitions,
 * circular reveals, and rotations with configurable durations.
 */
object ViewAnimator {
    /**
     * Default duration in milliseconds for every animation here that takes no explicit duration.
     */
    val FADE_DURATION = 225L
    private const val DURATION_MEDIUM = 325L                       // medium animations
    private const val DURATION_LONG = 375L                         // long animations

    /**
     * Animates view alpha to target value.
     */
    fun animateAlpha(
        view: View,
        toAlpha: Float,
        onAnimationEnd: () -> Unit = {},
        duration: Long = FADE_DURATION
    ) {
        // Starts from the view.alpha property, not from the drawn value of an animation already
        // running.
        val alphaAnimation = AlphaAnimation(view.alpha, toAlpha)
        alphaAnimation.duration = duration
        // An AlphaAnimation changes only how the view is drawn, not view.alpha. fillAfter keeps
        // the end value on screen until the listener writes it to the property.
        alphaAnimation.fillAfter = true
        alphaAnimation.setAnimationListener(
            AlphaRestoreListener(
                onAnimationEnd,
                view,
                toAlpha
            )
        )
        view.startAnimation(alphaAnimation)
    }

    /**
     * Animates alpha and sets visibility on completion based on target state.
     */
    fun animateFade(
        view: View,
        visible: Boolean,
        onAnimationEnd: () -> Unit,
        duration: Long
    ) {
        // fillAfter is not set, so when the animation ends the drawn alpha goes back to
        // view.alpha. Only visibility is changed at the end.
        val startAlpha = view.alpha
        val endAlpha = if (visible) 1f else 0f

        val fadeAnimation = AlphaAnimation(startAlpha, endAlpha).apply {
            this.duration = duration
            setAnimationListener(
                FadeEndListener(
                    onAnimationEnd,
                    view,
                    visible
                )
            )
        }
        view.startAnimation(fadeAnimation)
    }

    /**
     * Animates alpha and executes action on completion.
     */
    fun animateFadeAction(
        view: View,
        visible: Boolean,
        onAnimationEnd: () -> Unit = {},
        duration: Long = FADE_DURATION
    ) {
        val targetAlpha = if (visible) 1f else 0f
        // This animates the alpha property itself, so the value stays after the end. withEndAction
        // runs only when the animation ends normally, not when it is cancelled.
        view.animate()
            .alpha(targetAlpha)
            .withEndAction {
                onAnimationEnd()
            }
            .setDuration(duration)
            .start()
    }

    /**
     * Animates view height to target value.
     */
    fun animateHeight(view: View, height: Int, duration: Long) {
        // Starts from the current laid-out height. Each frame writes layoutParams.height and
        // requests a layout.
        val valueAnimator = ValueAnimator.ofInt(view.height, height)
        valueAnimator.duration = duration
        valueAnimator.addUpdateListener { valueAnimator ->
            applyAnimatedHeight(view, valueAnimator)
        }
        valueAnimator.start()
    }

    /**
     * Updates view layout params height from animation.
     */
    private fun applyAnimatedHeight(view: View, valueAnimator: ValueAnimator) {
        val layoutParams = view.layoutParams
        // layoutParams must be non-null. The Int cast matches ValueAnimator.ofInt.
        layoutParams.height = valueAnimator.animatedValue as Int
        view.requestLayout()
    }

    /**
     * Collapses view height to zero.
     */
    fun collapseHeight(view: View, duration: Long = FADE_DURATION) {
        // Visibility is left as it is. layoutParams.height stays 0 until something else changes
        // it.
        animateHeight(view, 0, duration)
    }

    /**
     * Reveals view with circular clip animation from the point given by the scale factors.
     */
    fun revealCircular(view: View, scaleX: Float = 1f, scaleY: Float = 1f) {
        // Scale 1f, 1f puts the centre at the bottom-right corner. For example, a measuredWidth of
        // 200 with scaleX 0.5 gives cx 100.
        val cx = (view.measuredWidth * scaleX).toInt()
        val cy = (view.measuredHeight * scaleY).toInt()
        // The radius is the view's diagonal, so the circle covers the whole view from any centre
        // inside it. For example, 300x400 gives 500.
        val finalRadius =
            sqrt(view.width.toDouble().pow(2) + view.height.toDouble().pow(2)).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(
            view,
            cx,
            cy,
            0f,
            finalRadius
        )
        // The view is made visible before the start, so the reveal shows from its first frame.
        view.visibility = View.VISIBLE
        anim.start()
    }

    /**
     * Hides view with circular clip animation towards the point given by the scale factors, then sets GONE.
     */
    fun hideCircular(view: View, scaleX: Float = 1f, scaleY: Float = 1f) {
        val cx = (view.measuredWidth * scaleX).toInt()
        val cy = (view.measuredHeight * scaleY).toInt()
        val initialRadius =
            sqrt(view.width.toDouble().pow(2) + view.height.toDouble().pow(2)).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(
            view,
            cx,
            cy,
            initialRadius,
            0f
        )
        // GONE is set only after the circle shrinks to 0. Animator end callbacks also fire after a
        // cancel.
        anim.addListener(HideOnEndListener(view))
        anim.start()
    }

    /**
     * Makes view visible and expands its height to the measured target height.
     */
    fun expandHeight(view: View, duration: Long = FADE_DURATION) {
        val target = ViewSizeUtils.measureHeight(view)
        // The view is made visible before the animation so its growing height is drawn.
        view.visibility = View.VISIBLE
        animateHeight(view, target, duration)
    }

    /**
     * Fades view in and makes it visible at the end.
     */
    fun fadeIn(view: View, onAnimationEnd: () -> Unit = {}, duration: Long = FADE_DURATION) {
        animateFade(view, true, onAnimationEnd, duration)
    }

    /**
     * Fades view out and sets GONE at end.
     */
    fun fadeOut(view: View, onAnimationEnd: () -> Unit = {}, duration: Long = FADE_DURATION) {
        animateFade(view, false, onAnimationEnd, duration)
    }

    /**
     * Creates rotation animation to specified angle.
     */
    fun rotate(view: View, toAngle: Float, duration: Long = FADE_DURATION): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(
            view,
            View.ROTATION,
            view.rotation,
            toAngle
        )
        // The animator is returned without being started, so the caller must call start().
        return animator.setDuration(duration)
    }

    class AlphaRestoreListener(
        private val onAnimationEnd: () -> Unit,
        private val view: View,
        private val toAlpha: Float
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            // Copies the end value into the real property so the view keeps it once the animation
            // is cleared.
            view.clearAnimation()
            view.alpha = toAlpha
            onAnimationEnd.invoke()
        }
    }

    class FadeEndListener(
        private val onAnimationEnd: () -> Unit,
        private val view: View,
        private val visible: Boolean
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            view.setVisibleOrGone(visible)
            onAnimationEnd.invoke()
        }
    }

    class HideOnEndListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    }
}
