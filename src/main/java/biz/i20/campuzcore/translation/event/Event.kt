/*
 * Sealed root of the translation event types declared in this package.
 */
package biz.i20.campuzcore.translation.event

sealed class Event
