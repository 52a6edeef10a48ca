/*
 * View that forwards startRipple and stopRipple to the inherited startRippleAnimation and
 * stopRippleAnimation calls, adding no state.
 */
package biz.i20.fire_android.widget.ripplebackground

import android.content.Context
import android.util.AttributeSet

class RippleBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : RippleLayout(context, attrs) {

    fun startRipple() {
        startRippleAnimation()
    }

    fun stopRipple() {
        stopRippleAnimation()
    }
}
