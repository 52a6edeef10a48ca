package biz.i20.campuzcore.ui.widget.polygonal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import biz.i20.campuzcore.ng.model.view.Polygon
import biz.i20.campuzcore.shape.PointPath
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * A zoomable floor plan with tappable areas drawn over it. Each entity's area holds its points as
 * percentages of the image size; the area of the current entity is drawn highlighted.
 */
class PolygonImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SubsamplingScaleImageView(context, attrs) {

    private var entities: List<PolygonableEntity> = emptyList()

    private var polygonClickListener: (Polygon, Boolean, PolygonableEntity) -> Boolean = { _, _, _ -> false }
    private var imageClickListener: (Boolean, Boolean) -> Unit = { _, _ -> }
    private var imageReadyListener: () -> Unit = {}

    /**
     * The area of the current entity, in percent of the image; null while none is chosen.
     */
    var mVisiblePolygon: PointPath? = null
        private set

    private val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(64, 33, 150, 243)
    }
    private val currentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(128, 255, 152, 0)
    }
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.rgb(33, 150, 243)
    }

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onTap(e.x, e.y)
            return true
        }
    })

    init {
        setOnImageEventListener(object : DefaultOnImageEventListener() {
            override fun onReady() {
                imageReadyListener()
            }
        })
    }

    fun setOnPolygonClickListener(listener: (Polygon, Boolean, PolygonableEntity) -> Boolean) {
        polygonClickListener = listener
    }

    fun setOnImageClickListener(listener: (Boolean, Boolean) -> Unit) {
        imageClickListener = listener
    }

    fun setOnImageReadyListener(listener: () -> Unit) {
        imageReadyListener = listener
    }

    /**
     * Replaces the areas drawn; entities without points are left out.
     */
    fun setEntities(list: List<PolygonableEntity>) {
        entities = list.filter { it.hasPoints() }
        invalidate()
    }

    fun setCurrentEntity(entity: PolygonableEntity) {
        mVisiblePolygon = entity.getArea()
        invalidate()
    }

    /**
     * Centres the view on the current area; does nothing before the image is ready or without one.
     */
    fun moveToVisiblePolygon() {
        val area = mVisiblePolygon ?: return
        if (!isReady) return
        val center = area.scaled(sWidth, sHeight).center()
        animateCenter(center)?.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        tapDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    private fun onTap(x: Float, y: Float) {
        val source = if (isReady) viewToSourceCoord(x, y) else null
        val onImage = source != null && source.x in 0f..sWidth.toFloat() && source.y in 0f..sHeight.toFloat()
        val hit = source?.let { point ->
            entities.lastOrNull { contains(it.getArea().scaled(sWidth, sHeight).points, point) }
        }
        if (hit != null) {
            setCurrentEntity(hit)
            polygonClickListener(Polygon(hit.getArea()), onImage, hit)
        }
        imageClickListener(onImage, hit != null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isReady) return
        entities.forEach { entity ->
            val area = entity.getArea()
            val path = toViewPath(area) ?: return@forEach
            canvas.drawPath(path, if (area == mVisiblePolygon) currentPaint else areaPaint)
            canvas.drawPath(path, outlinePaint)
        }
    }

    private fun toViewPath(area: PointPath): Path? {
        val points = area.scaled(sWidth, sHeight).points
        if (points.isEmpty()) return null
        val path = Path()
        points.forEachIndexed { i, p ->
            val v = sourceToViewCoord(p.x, p.y) ?: return null
            if (i == 0) path.moveTo(v.x, v.y) else path.lineTo(v.x, v.y)
        }
        path.close()
        return path
    }

    /**
     * Even-odd ray casting: a point on the polygon counts as inside when a ray from it crosses the
     * outline an odd number of times.
     */
    private fun contains(points: List<PointF>, p: PointF): Boolean {
        var inside = false
        var j = points.size - 1
        for (i in points.indices) {
            val a = points[i]
            val b = points[j]
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside
            }
            j = i
        }
        return inside
    }
}
