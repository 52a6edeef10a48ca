package biz.i20.campuzcore.analytics

import biz.i20.campuzcore.auth.session.UserManager
import m.a.a.e_2
import org.matomo.sdk.extra.TrackHelper

class MatomoTracker(private val tracker: e_2): Tracker {
    /**
     * Runs on construction, so UserManager.userSession must already be readable when a tracker is
     * created.
     */
    init {
        tracker.k(UserManager.userSession.myUniqueNumber.toString())
    }

    override fun trackPageClose(id: Int) {
        // Each method passes "broadcast", its own name string and the id as decimal text, e.g. 42
        // becomes "42".
        TrackHelper.track().a("broadcast","pageClose")
            .d(id.toString())
            .c(tracker)
    }

    override fun trackBannerClick(id: Int) {
        TrackHelper.track().a("broadcast","bannerClick")
            .d(id.toString())
            .c(tracker)
    }

    override fun trackProgramOpen(id: Int) {
        TrackHelper.track().a("broadcast","programOpen")
            .d(id.toString())
            .c(tracker)
    }

    override fun trackAskQuestionSubmit(id: Int) {
        TrackHelper.track().a("broadcast","askQuestionSubmit")
            .d(id.toString())
            .c(tracker)
    }

    /**
     * The tab value takes the place of the fixed name the other methods pass.
     */
    override fun trackTabOpen(tabValue: String, id: Int) {
        TrackHelper.track().a("broadcast", tabValue)
            .d(id.toString())
            .c(tracker)
    }

    override fun trackOpenPage(id: Int) {
        TrackHelper.track().a("broadcast","openPage")
            .d(id.toString())
            .c(tracker)
    }

    companion object
}
