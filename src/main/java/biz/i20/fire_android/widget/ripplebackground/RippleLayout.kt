/*
 * Adds RING_COUNT full-size ring views behind its children and runs a single AnimatorSet that
 * scales each ring up from 40% while fading it out, looping forever. The rings are staggered by
 * equal fractions of the duration, so they leave the centre one after another. The stored animator
 * is what marks the ripple as running; stopRippleAnimation cancels it and hides the rings again.
 */
package biz.i20.fire_android.widget.ripplebackground

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A layout behind which rings grow out from the centre and fade while the ripple animation runs.
 */
open class RippleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val rings = List(RING_COUNT) { RingView(context) }
    private var animator: Animator? = null

    init {
        rings.forEach {
            it.visibility = View.INVISIBLE
            // Index 0 puts each ring beneath the existing children, so it shows behind them.
            addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    fun setRippleColor(color: Int) {
        rings.forEach { it.setColor(color) }
    }

    fun isRippleAnimationRunning(): Boolean = animator?.isRunning == true

    fun startRippleAnimation() {
        // A start call while the ripple is already running is ignored, so no second set is stacked
        // on top.
        if (isRippleAnimationRunning()) return
        val parts = rings.mapIndexed { index, ring ->
            ring.visibility = View.VISIBLE
            // With 3 rings and 3000 ms, the start delays are 0, 1000 and 2000 ms.
            val delay = index * DURATION_MILLIS / RING_COUNT
            listOf(
                ObjectAnimator.ofFloat(ring, View.SCALE_X, 0.4f, 1f),
                ObjectAnimator.ofFloat(ring, View.SCALE_Y, 0.4f, 1f),
                ObjectAnimator.ofFloat(ring, View.ALPHA, 1f, 0f)
            ).onEach {
                // Each animator repeats on its own, so the set as a whole never finishes.
                it.repeatCount = ValueAnimator.INFINITE
                it.repeatMode = ValueAnimator.RESTART
                it.startDelay = delay
                it.duration = DURATION_MILLIS
            }
        }.flatten()
        animator = AnimatorSet().apply {
            playTogether(parts)
            start()
        }
    }

    fun stopRippleAnimation() {
        animator?.cancel()
        // Clearing the reference makes isRippleAnimationRunning false and lets the next start
        // build a fresh set.
        animator = null
        rings.forEach { it.visibility = View.INVISIBLE }
    }

    private class RingView(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x66, 0xFF, 0x98, 0x00) }

        fun setColor(color: Int) {
            paint.color = color
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            // The ring fills the smaller of the view's two sides, centred in the view.
            val radius = minOf(width, height) / 2f
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }
    }

    private companion object {
        const val RING_COUNT = 3
        const val DURATION_MILLIS = 3000L
    }
}
