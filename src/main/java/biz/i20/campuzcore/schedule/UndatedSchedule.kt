/*
 * Stateless singleton Schedule case with no date-time, unlike DatedSchedule.
 */
package biz.i20.campuzcore.schedule

object UndatedSchedule : Schedule() {

}
