/*
 * Declares the tracked actions, plus a factory that wraps the application's Matomo tracker, or
 * yields null when the application has none.
 */
package biz.i20.campuzcore.analytics

import biz.i20.campuzcore.paging.getApplicationInstance

interface Tracker {
    fun trackPageClose(id: Int)
    fun  trackBannerClick(id: Int)
    fun  trackProgramOpen(id: Int)
    fun  trackAskQuestionSubmit(id: Int)
    fun  trackTabOpen(tabValue: String, id: Int)
    fun  trackOpenPage(id: Int)


    companion object {
        fun createTracker(): Tracker? {
            val tracker = getApplicationInstance().matomoTracker
           // When the tracker is null, let is skipped and null is returned. Otherwise each call
           // builds a new MatomoTracker.
           return tracker?.let { return MatomoTracker(it) }
        }
    }
}
