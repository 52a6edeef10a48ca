package biz.i20.campuzcore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A list laid over the screen: touches that fall between its items go to the views below it.
 */
class OverlayRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && findChildViewUnder(ev.x, ev.y) == null) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }
}
