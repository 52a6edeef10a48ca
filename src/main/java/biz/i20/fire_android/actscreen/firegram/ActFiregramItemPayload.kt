/*
 * Carries the changed fields of one diff; a null field means that field did not change.
 */
package biz.i20.fire_android.actscreen.firegram

data class ActFiregramItemPayload(
    val firegramExpandedAnimated: Boolean?,
    val passedMillis: Long?
)
