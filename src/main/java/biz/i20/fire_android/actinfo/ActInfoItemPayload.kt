/*
 * Built by ActInfoDiffCallback with the new expandedDescription value.
 */
package biz.i20.fire_android.actinfo

data class ActInfoItemPayload(val descriptionExpandedAnimated: Boolean?)
