/*
 * Works out a contest's event phase and registration phase by comparing its dates with
 * NetworkClock, maps a nullable registration status to a participation state, and turns those
 * three results into one display string. getStatusText does not work out any phase itself: the
 * caller passes in the results of the other three methods. It checks them in a fixed order: ended
 * event, then participation, then registration phase, then free places. Both phase methods use a
 * window where the start counts as inside and the end does not.
 */
package biz.i20.campuzcore.contest.participants

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.contest.registration.EventPhase
import biz.i20.campuzcore.contest.registration.ParticipationState
import biz.i20.campuzcore.contest.registration.RegistrationPhase
import biz.i20.campuzcore.ng.engine.component.meeting.EventDelegate
import biz.i20.campuzcore.util.extensions.toZonedDateTime
import biz.i20.data.database.`object`.wrapper.EventWrapper

object ContestStatusMapper {
    /**
     * Example: start 10:00, end 12:00 gives NOT_STARTED at 09:59, GOING at 10:00 and ENDED at
     * 12:00. If end is not after start, any time at or after start gives ENDED.
     */
    fun getContestStatus(contest: EventWrapper): EventPhase {
        val start = contest.dateStart.toZonedDateTime()
        val end = contest.dateEnd.toZonedDateTime()
        // The clock is read once, so both comparisons below use the same instant.
        val now = NetworkClock.trueTimeSeconds.toZonedDateTime()

        return if (now.isBefore(start)) {
            EventPhase.NOT_STARTED
        } else if (!now.isBefore(start) && now.isBefore(end)) {
            EventPhase.GOING
        } else {
            EventPhase.ENDED
        }
    }

    /**
     * Only REGISTERED counts as participating; null and every other status give NOT_PARTICIPATING.
     */
    fun getParticipationStatus(registration: EventWrapper.RegistrationStatus?): ParticipationState {
        return if (registration == EventWrapper.RegistrationStatus.REGISTERED) {
            ParticipationState.PARTICIPATING
        } else {
            ParticipationState.NOT_PARTICIPATING
        }
    }

    /**
     * Uses the same window, but over the registration dates, and inside it also looks at capacity.
     * Example: max 30 with 29 participants gives AVAILABLE; with 30 it gives UNAVAILABLE; max 0
     * gives AVAILABLE whatever the count.
     */
    fun getRegistrationStatus(contest: EventWrapper): RegistrationPhase {
        val start = contest.registrationStart.toZonedDateTime()
        val end = contest.registrationEnd.toZonedDateTime()
        val now = NetworkClock.trueTimeSeconds.toZonedDateTime()

        return if (now.isBefore(start)) {
            RegistrationPhase.REGISTRATION_WILL_START_SOON
        } else if (!now.isBefore(start) && now.isBefore(end)) {
            // A participantsMax of zero or less is treated as no limit.
            if (contest.participantsMax > 0) {
                if (contest.participantsMax - contest.participants > 0) {
                    RegistrationPhase.REGISTRATION_AVAILABLE
                } else {
                    RegistrationPhase.REGISTRATION_UNAVAILABLE
                }
            } else {
                RegistrationPhase.REGISTRATION_AVAILABLE
            }
        } else {
            RegistrationPhase.REGISTRATION_END
        }
    }

    fun getStatusText(
        ctx: Context,
        contest: EventWrapper,
        eventStatus: EventPhase,
        registrationStatus: RegistrationPhase,
        participationStatus: ParticipationState
    ): String {
        // ENDED takes priority over everything, so a registered user of a finished contest sees
        // the ended text.
        return when (eventStatus) {
            EventPhase.ENDED -> {
                ctx.getString(R.string.component_contest_entity_event_ended)
            }
            else -> when (participationStatus) {
                ParticipationState.PARTICIPATING -> {
                    ctx.getString(R.string.component_contest_entity_you_are_registered)
                }
                else -> {
                    when (registrationStatus) {
                        RegistrationPhase.REGISTRATION_WILL_START_SOON -> {
                            // The countdown is measured to registrationStart, not to the contest
                            // start.
                            ctx.getString(
                                R.string.component_contest_entity_registration_will_start_in, EventDelegate.getTimeBefore(
                                    ctx, contest.registrationStart.toZonedDateTime()
                                )
                            )
                        }
                        RegistrationPhase.REGISTRATION_END -> {
                            ctx.getString(R.string.component_contest_entity_registration_closed)
                        }
                        else -> {
                            // Both AVAILABLE and UNAVAILABLE land here; the place count is worked
                            // out again from the contest rather than taken from
                            // registrationStatus. Example: max 50 with 47 participants shows 3
                            // places; 50 or more shows no free places.
                            if (contest.participantsMax > 0) {
                                val remaining = contest.participantsMax - contest.participants
                                when (remaining > 0) {
                                    true -> ctx.getString(R.string.component_contest_entity_places_available, remaining)
                                    else -> ctx.getString(R.string.component_contest_entity_no_free_places)
                                }
                            } else {
                                ctx.getString(R.string.component_contest_entity_registration_opened)
                            }
                        }
                    }
                }
            }
        }
    }
}
