package biz.i20.fire_android.comment

//Tracks the time position to attach to the next comment
class LabelTracker(private val interactor: CommentInteractor) {

    //The last time position that was set, used when nothing is pending
    private var lastKnownTime: Long? = null

    //The time position captured when the input gained focus
    private var pendingTime: Long? = null

    /**
     * Prefers the time captured on focus, so later player updates do not shift a comment being
     * typed. The setter touches only lastKnownTime.
     */
    var timeMillis: Long?
    get() =  pendingTime ?: lastKnownTime
    set(value) {
        lastKnownTime = value
    }

    private fun clearPending() {
        pendingTime = null
    }

    private fun savePending() {
        pendingTime = lastKnownTime
    }

    /**
     * Refocusing overwrites the pending time. Losing focus keeps it while text remains, so a later
     * send uses the original position.
     */
    fun onFocusChanged(focused: Boolean) {
        if (focused) {
            savePending()
            return
        }

        val text = interactor.text

        if (text.isNullOrBlank()) {
            clearPending()
        }
    }
}
