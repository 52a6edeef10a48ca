/*
 * Draws 1dp dividers between RecyclerView items in a given colour. getItemOffsets reserves space
 * after an item and onDraw paints lines into it. In a vertical list the lines run across below
 * each child; otherwise they run down each child's right side. Both draw methods write into one
 * Rect, shared by all instances, before each drawRect.
 */
package biz.i20.campuzcore.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.view.dpToPx

class DividerItemDecoration(
    private var orientation: Int, color: Int
) : RecyclerView.ItemDecoration() {

    private val dividerPaint: Paint
    private val dividerSize: Int

    init {
        dividerPaint = Paint()
        dividerPaint.color = color
        // dpToPx(1) sets the thickness, which is used both for the reserved offset and for the
        // drawn rectangle.
        dividerSize = dpToPx(1)
    }

    private fun drawVertical(canvas: Canvas, recyclerView: RecyclerView) {
        val top = recyclerView.paddingTop
        val bottom = recyclerView.height - recyclerView.paddingBottom

        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts past the child's right margin, inside the space that getItemOffsets
            // added.
            val left = child.right + params.rightMargin
            val right = left + dividerSize
            bounds.set(left, top, right, bottom)
            canvas.drawRect(bounds, dividerPaint)
        }
    }

    private fun drawHorizontal(canvas: Canvas, recyclerView: RecyclerView) {
        val left = recyclerView.paddingLeft
        val right = recyclerView.width - recyclerView.paddingRight

        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerSize
            bounds.set(left, top, right, bottom)
            canvas.drawRect(bounds, dividerPaint)
        }
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // With view types A, A, B, item 0 gets a divider and item 1 does not, since B follows. The
        // last item never gets one, because nextPos equals itemCount.
        val pos = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter!!
        val nextPos = pos + 1

        // Only items followed by one of the same kind get a divider
        if(nextPos < adapter.itemCount
            && adapter.getItemViewType(pos) == adapter.getItemViewType(nextPos)) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.set(0, 0, 0, dividerSize)
            } else {
                outRect.set(0, 0, dividerSize, 0)
            }
        }
    }

    override fun onDraw(
        c: Canvas, parent: RecyclerView, state: RecyclerView.State
    ) {
        if (orientation == RecyclerView.VERTICAL) {
            // A vertical list stacks its items, so its separators are horizontal lines.
            drawHorizontal(c, parent)
        } else {
            drawVertical(c, parent)
        }
    }

    companion object {
        private val bounds = Rect()
    }
}
