package biz.i20.campuzcore.contest.registration

/**
 * Where a contest stands in time.
 */
enum class EventPhase {
    NOT_STARTED,
    GOING,
    ENDED
}
