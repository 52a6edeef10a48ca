package biz.i20.campuzcore.auth.session

import biz.i20.campuzcore.analytics.Tracker
import biz.i20.campuzcore.analytics.AppEvents as Events

/**
 * Where screens reach the app's analytics: the event log and the application's tracker.
 */
object AnalyticsHolder {

    @get:JvmName("appEventsObject")
    val AppEvents: Events get() = Events

    val appEvents: Events get() = Events

    /**
     * The application's tracker, or null when it has none.
     */
    val tracker: Tracker? get() = Tracker.createTracker()

    fun enterScreen(screenName: String) = Events.enterScreen(screenName)

    fun logEditorialViewed(source: String) = Events.logEditorialViewed(source)
}
