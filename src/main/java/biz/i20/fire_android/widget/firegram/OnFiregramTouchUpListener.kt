package biz.i20.fire_android.widget.firegram

/**
 * Told the position where a drag on a firegram bar ended.
 */
fun interface OnFiregramTouchUpListener {
    fun onTouchUp(positionMillis: Long)
}
