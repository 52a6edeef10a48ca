package biz.i20.campuzcore.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.list.section.SectionedListComponent

/**
 * A divider between list items. Given the flow of an entity list, no divider is drawn while the
 * list shows no content.
 */
class DividerDecoration(
    context: Context,
    orientation: Int,
    private val listFlow: SectionedListComponent? = null
) : DividerItemDecoration(context, orientation) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (listFlow != null && listFlow.itemAdapter.adapterItemCount == 0) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (listFlow != null && listFlow.itemAdapter.adapterItemCount == 0) {
            return
        }
        super.onDraw(c, parent, state)
    }
}
