/*
 * Pairs an act with its running event view model, or null when there is none.
 */
package biz.i20.campuzcore.currentevent.model

import biz.i20.campuzcore.currentevent.CurrentEventVm
import biz.i20.fire_android.activity.Act

data class CurrentEvent(
    val act : Act,
    val currentEvent : CurrentEventVm? = null
)
