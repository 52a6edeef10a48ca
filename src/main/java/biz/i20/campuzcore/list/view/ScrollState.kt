package biz.i20.campuzcore.list.view

/**
 * Scroll position together with its content offset.
 */
class ScrollState(
    private val position: Int,
    val contentOffset: ContentOffset,
    private val viewportHeight: Int,
    private val scrollReservation: Int,
) {
    /**
     * Only top is readable from outside; left stays private.
     */
    class ContentOffset(
        private val left: Int,
        val top: Int,
    )
}
