/*
 * Sealed base of schedules, so a when over its subclasses can be exhaustive.
 */
package biz.i20.campuzcore.schedule

sealed class Schedule
