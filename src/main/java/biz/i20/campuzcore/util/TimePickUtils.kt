package biz.i20.campuzcore.util

/**
 * The date and time pickers under the name most of their callers use.
 */
typealias TimePickUtils = DateTimePicker
