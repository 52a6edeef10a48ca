/*
 * Holds a list of points with flags for whether the path is closed and filled, and works out the
 * path's axis-aligned bounding box and that box's center. scaled builds a new path with the same
 * flags and converted coordinates.
 */
package biz.i20.campuzcore.shape

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

class PointPath(val points: List<PointF>, private val closed:Boolean, private var filled:Boolean) {

    /**
     * An empty path gives a zero rect at the origin; otherwise the box starts at the first point
     * and widens to take in every point.
     */
    fun bounds() = if (points.isNotEmpty()) {
        val result = RectF(points[0].x,points[0].y,points[0].x,points[0].y)
        points.forEach {
            result.left = min(result.left,it.x)
            result.right = max(result.right,it.x)
            result.top = min(result.top,it.y)
            result.bottom = max(result.bottom,it.y)
        }
        result
    } else RectF(0f,0f,0f,0f)

    fun center() = PointF(0f,0f).apply {
        val bounds = bounds()
        // Midpoint of the box: for left 10 and right 30, x = 30 - 20/2 = 20.
        x = bounds.right-(bounds.right-bounds.left)/2
        y = bounds.bottom-(bounds.bottom-bounds.top)/2
    }

    val isFilled:Boolean get() = filled

    // Points are stored as percentages of the target size.
    fun scaled(width:Int,height:Int) = PointPath(points.map { PointF(it.x*width/100f,it.y*height/100f) },closed,filled)

}
