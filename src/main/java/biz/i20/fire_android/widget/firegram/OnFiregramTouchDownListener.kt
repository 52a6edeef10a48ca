package biz.i20.fire_android.widget.firegram

/**
 * Told when a drag on a firegram bar starts.
 */
fun interface OnFiregramTouchDownListener {
    fun onTouchDown()
}
