package biz.i20.campuzcore.schedule2

/**
 * Sealed, so a when over ImmediateSchedule, DatedSchedule and UndatedSchedule can be exhaustive.
 */
sealed class Schedule
