/*
 * Pairs an integer amount with a time unit held as a string.
 */
package biz.i20.campuzcore.item.viewmode

class TimeUnitValue(
    val amount: Int,
    val chronoUnit: String
)
