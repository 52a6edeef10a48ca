/*
 * Paints each scene as a rectangle spanning its start-to-end share of the width, then lays the
 * optional progress drawable over the played part. The setters and both properties invalidate, so
 * the next draw picks up their values. Drags go through touchTimeline just as in FireBar, which
 * ignores them while the view is disabled or no duration is set.
 */
package biz.i20.fire_android.widget.firegram.scenebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import biz.i20.fire_android.widget.firegram.OnFiregramProgressChangeListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchDownListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchUpListener
import biz.i20.fire_android.widget.firegram.PassableView
import biz.i20.fire_android.widget.firegram.model.Scene
import biz.i20.fire_android.widget.firegram.touchTimeline

/**
 * The scenes of the video as blocks on its timeline; the played part is drawn solid, the rest
 * faded. Dragging on it moves the playback position while it is enabled.
 */
class SceneBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), PassableView {

    var scenes: List<Scene> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    /** Drawn over the played part of the bar, from its start to the passed position. */
    var progressDrawable: Drawable? = null
        set(value) {
            field = value
            invalidate()
        }
    private var durationMillis = 0L
    private var passedMillis = 0L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(33, 150, 243) }
    private var progressListener: OnFiregramProgressChangeListener? = null
    private var touchDownListener: OnFiregramTouchDownListener? = null
    private var touchUpListener: OnFiregramTouchUpListener? = null

    fun setDuration(durationMillis: Long) {
        this.durationMillis = durationMillis
        invalidate()
    }

    override fun setPassed(passedMillis: Long) {
        this.passedMillis = passedMillis
        invalidate()
    }

    fun setOnProgressChanged(listener: OnFiregramProgressChangeListener?) {
        progressListener = listener
    }

    fun setOnTouchDownListener(listener: OnFiregramTouchDownListener?) {
        touchDownListener = listener
    }

    fun setOnTouchUpListener(listener: OnFiregramTouchUpListener?) {
        touchUpListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no duration there is no scale, so nothing is drawn. This also keeps the divisions
        // below from dividing by zero.
        if (durationMillis <= 0) return
        // One dp is cut from each block's right edge so that neighbouring scenes stay visibly
        // apart.
        val gap = resources.displayMetrics.density
        scenes.forEach {
            val left = width * it.startMillis.toFloat() / durationMillis
            // For example, width 400, duration 80000 and a scene from 20000 to 40000 on a
            // density-2 screen span x 100 to 198.
            val right = width * it.endMillis.toFloat() / durationMillis - gap
            // A scene is drawn solid as soon as playback reaches its start, even before it ends.
            paint.alpha = if (it.startMillis <= passedMillis) 255 else 128
            canvas.drawRect(left, 0f, right, height.toFloat(), paint)
        }
        progressDrawable?.run {
            // The passed time is clamped to the duration, so the drawable never runs past the bar.
            // The Long product is divided first and then truncated to whole pixels.
            setBounds(0, 0, (width * passedMillis.coerceIn(0L, durationMillis) / durationMillis).toInt(), height)
            draw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean =
        touchTimeline(this, event, durationMillis, touchDownListener, progressListener, touchUpListener)
}
