/*
 * Holds the display values for one contest row. create derives them from an EventWrapper and uses
 * the owning list item's activity as the Context for both time formatting and the badge string.
 */
package biz.i20.campuzcore.contest.listitem

import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeFormatter
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.data.database.`object`.wrapper.EventWrapper

data class ListContestVm(val name: String,
                         val placeName: String,
                         val time: String,
                         val active : Boolean,
                         val indicatorVm: ListContestRegistrationIndicatorVm?) {
    companion object {
        /**
         * The parent item's activity must already be available when this runs, because it is
         * called from the ContestListItem constructor.
         */
        fun create(contest: EventWrapper, parentComponent: ContestListItem): ListContestVm {
            val activity = parentComponent.activity
            val formatter = EventTimeFormatter(contest.entity)
            val placeName = EventTimeLabel.getPlaceName(contest.entity)
            val active = contest.isFinished
            return ListContestVm(contest.name, placeName, formatter.formatTime(activity), active, ListContestRegistrationIndicatorVm.create(contest, activity))
        }
    }
}
