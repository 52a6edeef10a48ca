/*
 * Scales a view between 1 and 1.3 while it is held down, eases it back on release, and reports a
 * tap on release. A 16 ms ticker on the computation scheduler accumulates elapsed time up or down
 * depending on directAnimation, which touch events flip through start and reverse. Scale values
 * are applied on the main thread. The ticker and the touch subscription are both tracked, so stop
 * disposes them together, and start restarts the ticker only after a stop.
 */
package biz.i20.fire_android.feature.actscreen

import android.view.MotionEvent
import android.view.View
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import app.subscription.Trackable.Defaults.disposeAllTracked
import com.daimajia.easing.Skill
import com.jakewharton.rxbinding3.view.touches
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class FireButtonAnimator(
        private val animatedView: View,
        private val duration: Long,
        private val onFireClicked: () -> Unit
): Trackable by SubscriptionTracker() {
    /**
     * Precomputed quad ease-in-out curve over the full duration, evaluated later at the progress
     * fraction.
     */
    private val easingMethod = Skill.QuadEaseInOut.getMethod(duration.toFloat())

    private var directAnimation = false
    private var stopped: Boolean = false
    private var subscription: Disposable? = null

    init {
        startScaleAnimation()

        animatedView.touches()
                .map { it.action }
                .filter { it == MotionEvent.ACTION_DOWN || it == MotionEvent.ACTION_UP || it == MotionEvent.ACTION_CANCEL }
                .subscribe({
                    // Only DOWN, UP and CANCEL pass the filter, so every other action is ignored here.
                    if (it == MotionEvent.ACTION_DOWN) {
                        start()
                        animatedView.isPressed = true
                    } else {
                        reverse()
                        animatedView.isPressed = false
                        // CANCEL also shrinks the button back, but only UP counts as a click.
                        if (it == MotionEvent.ACTION_UP) {
                            onFireClicked()
                        }
                    }
                }, Timber::e)
                .let(::track)
    }

    private fun startScaleAnimation() {
        // Each tick adds a fixed 16 ms, and onBackpressureDrop discards ticks rather than queueing
        // them while downstream is busy.
        Flowable.interval(0, 16, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.computation())
                .takeUntil { stopped }
                .map { 16L }
                // накопленное время анимации, ограниченное отрезком [0, duration]
                .scan { value, time ->
                    val progress = value + (if (directAnimation) 1 else -1) * time
                    // With duration 300 held for ten ticks, progress is 160, which gives 53
                    // percent and a fraction of 0.53; because of the percent rounding and
                    // distinctUntilChanged, only changed scales are emitted.
                    when {
                        progress < 0 -> 0L
                        progress > duration -> duration
                        else -> progress
                    }
                }
                .distinctUntilChanged()
                .map { it * 100 / duration }
                .distinctUntilChanged()
                .map { it.toFloat() / 100 }
                .map { easingMethod.evaluate(it, 1f, 1.3f) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ scale ->
                    animatedView.scaleX = scale
                    animatedView.scaleY = scale
                }, Timber::e)
                .let(::track)
    }

    /**
     * Disposes the touch listener as well as the ticker.
     */
    fun stop() {
        disposeAllTracked()
        stopped = true
        subscription?.dispose()
    }

    fun reverse() {
        directAnimation = false
    }

    fun start() {
        if (stopped) {
            stopped = false
            startScaleAnimation()
        }
        directAnimation = true
    }
}
