/*
 * Passes each vertical scroll change to one optional callback, after ScrollView has done its own
 * handling. Horizontal offsets are not passed on.
 */
package biz.i20.campuzcore.ui.widget.observablescrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A scroll view that tells its callbacks where it has scrolled to.
 */
class ObservableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    interface ScrollViewCallbacks {
        fun onScrollChanged(scrollY: Int, oldScrollY: Int)
    }

    private var callbacks: ScrollViewCallbacks? = null

    /**
     * Passing null stops the reports, and a new callback replaces the previous one.
     */
    fun setScrollViewCallbacks(callbacks: ScrollViewCallbacks?) {
        this.callbacks = callbacks
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        callbacks?.onScrollChanged(t, oldt)
    }
}
