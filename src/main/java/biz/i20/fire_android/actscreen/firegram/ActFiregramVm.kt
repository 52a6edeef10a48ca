/*
 * Immutable state for the act's firegram section: counts, a detailed breakdown, expand and enabled
 * flags, and elapsed and total durations in milliseconds.
 */
package biz.i20.fire_android.actscreen.firegram

import biz.i20.fire_android.actscreen.firegram.ActFiregramDetailed as FiregramDetailed

data class ActFiregramVm(
    val fires: Int,
    val authors: Int,
    val firegramInfoDetailed: FiregramDetailed,
    val expandedFiregram: Boolean,
    val uiEnabled: Boolean,
    val passedMillis: Long,
    val durationMillis: Long
) {
    companion object {
        /**
         * Starting values: zero counts and times, three empty lists, and the section expanded and
         * enabled.
         */
        fun empty(): ActFiregramVm = ActFiregramVm(
            fires = 0,
            authors = 0,
            firegramInfoDetailed = FiregramDetailed(
                emptyList(),
                emptyList(),
                emptyList()
            ),
            expandedFiregram = true,
            uiEnabled = true,
            passedMillis = 0,
            durationMillis = 0
        )
    }
}
