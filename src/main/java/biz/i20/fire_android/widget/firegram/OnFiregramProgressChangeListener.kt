package biz.i20.fire_android.widget.firegram

/**
 * Told the playback position a firegram bar was dragged to.
 */
fun interface OnFiregramProgressChangeListener {
    fun onProgressChanged(positionMillis: Long)
}
