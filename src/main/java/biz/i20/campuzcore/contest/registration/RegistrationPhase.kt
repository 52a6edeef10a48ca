package biz.i20.campuzcore.contest.registration

/**
 * Where a contest's registration stands in time: not open yet, open, closed for this user, or over.
 */
enum class RegistrationPhase {
    REGISTRATION_WILL_START_SOON,
    REGISTRATION_AVAILABLE,
    REGISTRATION_UNAVAILABLE,
    REGISTRATION_END
}
