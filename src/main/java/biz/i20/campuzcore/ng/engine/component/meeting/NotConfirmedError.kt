package biz.i20.campuzcore.ng.engine.component.meeting

/**
 * The user declined a confirmation dialog; not a failure to report.
 */
class NotConfirmedError : RuntimeException("Not confirmed by the user")
