/*
 * A ViewFlipper that starts on the child named by the initialView XML attribute instead of the
 * first child. The index is read at construction and applied once inflation has added the
 * children.
 */
package biz.i20.campuzcore.util

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper
import biz.i20.campuzcore.R

class HotViewFlipper(context: Context, attrs: AttributeSet) : ViewFlipper(context, attrs) {

    private val initialViewIndex: Int

    init {
        val attrArray = context.theme.obtainStyledAttributes(attrs, R.styleable.HotViewFlipperAttrs, 0, 0)
        try {
            initialViewIndex = attrArray.getInteger(R.styleable.HotViewFlipperAttrs_initialView, 0)
        } finally {
            // The attribute array is recycled in finally, so it is returned even if reading fails.
            attrArray.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The modulo wraps an index that is too large: 5 with 3 children shows child 2. At least
        // one child is required, because a childCount of 0 makes this a division by zero.
        displayedChild = initialViewIndex % childCount
    }
}
