package biz.i20.campuzcore.ui.core.manager.analytics

import timber.log.Timber

/**
 * User actions reported for analytics: sign-in, sign-out, feedback and screen visits.
 */
object BmAnalyticsManager {

    fun logLogin() = log("login")

    fun logLogout() = log("logout")

    fun logFeedbackClicked() = log("feedback_clicked")

    fun logScreenEnter(screenName: String) = log("screen_enter", screenName)

    private fun log(event: String, value: String? = null) {
        Timber.tag("BmAnalytics").i("%s %s", event, value ?: "")
    }
}
