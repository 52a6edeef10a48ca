package biz.i20.campuzcore.ui.widget.animation

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates alerts in and out of the alert list: they appear and leave quickly, and the others
 * move up at once so no gap stays where an alert was.
 */
class AlertItemAnimator : DefaultItemAnimator() {
    init {
        addDuration = 150
        removeDuration = 150
        moveDuration = 100
    }
}
