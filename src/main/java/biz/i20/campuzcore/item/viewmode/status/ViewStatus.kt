package biz.i20.campuzcore.item.viewmode.status

import org.threeten.bp.d_2

sealed class ViewStatus {
    /**
     * Countdown and expired both carry the remaining time; hidden and empty carry none.
     */
    open class TimedStatus(val timeLeft: d_2) : ViewStatus()
    class CountdownStatus(timeLeft: d_2) : TimedStatus(timeLeft) {
    }
    class ExpiredStatus(timeLeft: d_2): TimedStatus(timeLeft)
    object HiddenStatus : ViewStatus()
    object EmptyStatus : ViewStatus()
}
