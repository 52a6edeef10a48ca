/*
 * Draws a bar chart of the column values across the view's width and turns drags into playback
 * positions through touchTimeline, which SceneBar shares. Each setter stores its value and
 * invalidates, so onDraw always reads the latest columns, duration and passed time. The three
 * listeners are only read during touch handling and may be null.
 */
package biz.i20.fire_android.widget.firegram

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The fire columns over the video timeline: one bar per column value, scaled to the highest value.
 * Columns of the time already passed are drawn solid, later ones faded. Dragging on it moves the
 * playback position.
 */
class FireBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), PassableView {

    private val columns = mutableListOf<Float>()
    private var durationMillis = 0L
    private var passedMillis = 0L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 87, 34) }
    private var progressListener: OnFiregramProgressChangeListener? = null
    private var touchDownListener: OnFiregramTouchDownListener? = null
    private var touchUpListener: OnFiregramTouchUpListener? = null

    fun setColumnValues(values: List<Float>) {
        columns.clear()
        columns.addAll(values)
        invalidate()
    }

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
        // Nothing is drawn when there are no columns or the highest value is zero or below. This
        // also keeps the division by max below from ever dividing by zero.
        val max = columns.maxOrNull() ?: return
        if (max <= 0f) return
        val columnWidth = width.toFloat() / columns.size
        // passedX is the played share of the width. With no duration it stays 0, so every column
        // is drawn faded.
        val passedX = if (durationMillis > 0) width * passedMillis.toFloat() / durationMillis else 0f
        columns.forEachIndexed { i, value ->
            val left = i * columnWidth
            // A column counts as played once its left edge lies before passedX. For example, width
            // 300, 10 columns, duration 60000 and passed 15000 give passedX 75, so columns 0 to 2
            // (left 0, 30 and 60) are drawn solid.
            paint.alpha = if (left < passedX) 255 else 128
            // Bars grow up from the bottom edge. A value of half the maximum starts at mid-height,
            // and the maximum itself fills the full height.
            canvas.drawRect(left, height * (1 - value / max), left + columnWidth, height.toFloat(), paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean =
        touchTimeline(this, event, durationMillis, touchDownListener, progressListener, touchUpListener)
}

/**
 * Turns a drag on a timeline view into positions in milliseconds for its listeners.
 */
internal fun touchTimeline(
    view: View,
    event: MotionEvent,
    durationMillis: Long,
    down: OnFiregramTouchDownListener?,
    progress: OnFiregramProgressChangeListener?,
    up: OnFiregramTouchUpListener?
): Boolean {
    // Returns false, leaving the event to other handlers, while the view is disabled, no duration
    // is known or the view has no width yet.
    if (!view.isEnabled || durationMillis <= 0 || view.width == 0) return false
    // The x position is clamped to the view, so a drag past either edge reports 0 or the full
    // duration. For example, x 150 on a 300-pixel view with a 60000 ms duration gives 30000.
    val position = (durationMillis * (event.x / view.width).coerceIn(0f, 1f)).toLong()
    // A down event reports the start and then the first position. Cancel is handled like up, so
    // the touch-up listener hears the last position either way.
    when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
            down?.onTouchDown()
            progress?.onProgressChanged(position)
        }
        MotionEvent.ACTION_MOVE -> progress?.onProgressChanged(position)
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> up?.onTouchUp(position)
    }
    return true
}
