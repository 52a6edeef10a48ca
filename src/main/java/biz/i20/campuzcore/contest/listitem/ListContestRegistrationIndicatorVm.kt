/*
 * Describes the row's registration badge: a display string plus color resource ids for the text
 * and background, which the list item resolves against a Context.
 */
package biz.i20.campuzcore.contest.listitem

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.data.database.`object`.wrapper.EventWrapper

data class ListContestRegistrationIndicatorVm(val title: String,
                                              val textColor: Int,
                                              val bgColor: Int) {
    companion object {
        /**
         * A badge is returned only when the contest is finished and its status is REGISTERED.
         * Every other combination returns null, which the list item treats as "hide the badge".
         */
        fun create(contest: EventWrapper, ctx: Context): ListContestRegistrationIndicatorVm? {
            val status = contest.status
            return if (contest.isFinished && status == EventWrapper.RegistrationStatus.REGISTERED) {
                ListContestRegistrationIndicatorVm(
                        ctx.getString(R.string.component_contest_list_item_registration_indicator),
                        R.color.text_light_primary,
                        R.color.saas_green)
            } else {
                null
            }
        }
    }
}
