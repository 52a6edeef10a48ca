package biz.i20.campuzcore.filter.module.timeline

/**
 * A range [min]..[max] moved in steps of [step], with the pins at [start] and [stop].
 */
data class TimelineConfig(
    val step: Int,
    val min: Int,
    val max: Int,
    val start: Int,
    val stop: Int,
)
