/*
 * Pairs a chosen pick action with whether its permissions were granted.
 */
package biz.i20.campuzcore.util.imagepick

internal data class ActionGrant(val action: ImagePickAction, val granted: Boolean)
