package biz.i20.fire_android.widget.firegram

/**
 * A timeline view that marks the part of the video already played, in milliseconds.
 */
interface PassableView {
    fun setPassed(passedMillis: Long)
}
