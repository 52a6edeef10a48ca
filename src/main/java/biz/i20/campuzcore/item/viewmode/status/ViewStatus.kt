package biz.i20.campuzcore.item.viewmode.status

import org.threeten.bp.Duration

sealed class ViewStatus {
    /**
     * Countdown and expired both carry the remaining time; ended and empty carry none.
     */
    open class TimedStatus(val timeLeft: Duration) : ViewStatus()
    class CountdownStatus(timeLeft: Duration) : TimedStatus(timeLeft) {
    }
    class ExpiredStatus(timeLeft: Duration): TimedStatus(timeLeft)
    object Ended : ViewStatus()
    object EmptyStatus : ViewStatus()
}
