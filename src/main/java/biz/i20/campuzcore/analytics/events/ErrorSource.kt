package biz.i20.campuzcore.analytics.events

/**
 * Where a reported error happened.
 */
enum class ErrorSource {
    PROFILE_EDIT
}
