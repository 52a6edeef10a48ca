package biz.i20.campuzcore.feature.content.component.filter.panel.modules.rangebar

/**
 * A time range [startTime]..[endTime] and the part of it the user picked with the two pins.
 */
class RangeBarModel(
    val startTime: Int,
    val endTime: Int,
    var leftPinValue: Int,
    var rightPinValue: Int,
) {
    fun clear() {
        leftPinValue = startTime
        rightPinValue = endTime
    }
}
