/*
 * Stateless singleton Schedule case that carries no date-time.
 */
package biz.i20.campuzcore.schedule

object ImmediateSchedule : Schedule()
