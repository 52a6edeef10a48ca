/*
 * Draws a filled circle centred in the view and animates its scale and alpha between zero and full
 * size. The view starts at scale zero, so it stays invisible until show() runs. Both show() and
 * hide() cancel any running animation first, so the most recent call decides where the disc ends
 * up.
 */
package biz.i20.fire_android.widget.circleanimationshadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The disc behind the opened emoji circle: it grows in when shown and shrinks out when hidden.
 */
class CircleAnimationBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The default colour is semi-transparent; setRippleColor replaces all of it, alpha included.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x66, 0xFF, 0x57, 0x22) }

    init {
        scaleX = 0f
        scaleY = 0f
    }

    fun setRippleColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun show() {
        animate().cancel()
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION_MS).start()
    }

    fun hide() {
        animate().cancel()
        animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION_MS).start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }

    private companion object {
        const val DURATION_MS = 250L
    }
}
