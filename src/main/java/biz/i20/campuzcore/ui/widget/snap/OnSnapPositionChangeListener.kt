package biz.i20.campuzcore.ui.widget.snap

/**
 * Told the position a snapping list has settled on.
 */
interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}
