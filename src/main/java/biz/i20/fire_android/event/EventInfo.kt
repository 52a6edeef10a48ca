/*
 * Pairs an event id with its display name as an immutable value.
 */
package biz.i20.fire_android.event

data class EventInfo(val eventId: Int, val eventName: String)
