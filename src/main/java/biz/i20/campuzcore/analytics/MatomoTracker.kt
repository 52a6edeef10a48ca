/*
 * Implements Tracker by reporting each action to a Matomo SDK tracker as an event in category
 * "broadcast". The event action names the kind of action, and the event name is the numeric id as
 * text, so id 42 is sent as "42". The user id is set once, from the session read at construction.
 */
package biz.i20.campuzcore.analytics

import biz.i20.campuzcore.auth.session.UserManager
import org.matomo.sdk.Tracker as MatomoSdkTracker
import org.matomo.sdk.extra.TrackHelper

class MatomoTracker(private val tracker: MatomoSdkTracker): Tracker {
    init {
        // Reads the session only here, so events from this instance keep this user number even if
        // the session later changes.
        tracker.setUserId(UserManager.session().myUniqueNumber.toString())
    }

    override fun trackPageClose(id: Int) {
        TrackHelper.track().event("broadcast","pageClose")
            .name(id.toString())
            .with(tracker)
    }

    override fun trackBannerClick(id: Int) {
        TrackHelper.track().event("broadcast","bannerClick")
            .name(id.toString())
            .with(tracker)
    }

    override fun trackProgramOpen(id: Int) {
        TrackHelper.track().event("broadcast","programOpen")
            .name(id.toString())
            .with(tracker)
    }

    override fun trackAskQuestionSubmit(id: Int) {
        TrackHelper.track().event("broadcast","askQuestionSubmit")
            .name(id.toString())
            .with(tracker)
    }

    /**
     * The caller's tabValue becomes the event action, unlike the fixed actions in the other
     * methods.
     */
    override fun trackTabOpen(tabValue: String, id: Int) {
        TrackHelper.track().event("broadcast", tabValue)
            .name(id.toString())
            .with(tracker)
    }

    override fun trackOpenPage(id: Int) {
        TrackHelper.track().event("broadcast","openPage")
            .name(id.toString())
            .with(tracker)
    }

    companion object
}
