package biz.i20.campuzcore.contest.registration

/**
 * Whether the current user takes part in a contest.
 */
enum class ParticipationState {
    PARTICIPATING,
    NOT_PARTICIPATING
}
