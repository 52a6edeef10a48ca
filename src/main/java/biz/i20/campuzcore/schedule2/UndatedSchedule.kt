package biz.i20.campuzcore.schedule2

/**
 * Scheduled for later, but no date-time has been picked yet.
 */
object UndatedSchedule : Schedule() {

}
