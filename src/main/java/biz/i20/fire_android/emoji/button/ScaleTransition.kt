package biz.i20.fire_android.emoji.button

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Scales views to a size together: built with [to], joined with [with], run with [start]. Each
 * start runs from the views' current scale, so the same transition can be played again.
 */
class ScaleTransition private constructor(private val parts: List<Pair<View, Float>>, private val durationMs: Long) {

    companion object {
        private const val DEFAULT_DURATION_MS = 200L

        fun to(view: View, scale: Float, durationMs: Long = DEFAULT_DURATION_MS) =
            ScaleTransition(listOf(view to scale), durationMs)
    }

    fun with(other: ScaleTransition) = ScaleTransition(parts + other.parts, durationMs)

    fun start(onEnd: (() -> Unit)? = null) {
        val set = AnimatorSet()
        set.playTogether(parts.flatMap { (view, scale) ->
            listOf(
                ObjectAnimator.ofFloat(view, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scale)
            )
        })
        set.duration = durationMs
        if (onEnd != null) {
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
        }
        set.start()
    }
}
