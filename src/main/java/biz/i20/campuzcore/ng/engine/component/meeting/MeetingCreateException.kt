/*
 * Maps meeting-creation failures to exceptions with localized messages: code 40026 gives the
 * time-occupied error and 40025 the room-unavailable error. fromThrowable passes existing
 * instances through and converts network errors by their status code. It returns null for any
 * other throwable or code.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import biz.i20.campuzcore.R
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.paging.appContext

class MeetingCreateException(message: String, private val code: Int) : RuntimeException(message) {
    companion object {
        fun timeOccupied() = MeetingCreateException(
            message = appContext().getString(R.string.time_is_occupied_by_other_meeting),
            code = 40026,
        )

        fun roomUnavailable() = MeetingCreateException(
            message = appContext().getString(R.string.error_room_cant_be_booked),
            code = 40025,
        )

        fun fromThrowable(err: Throwable): MeetingCreateException? {
            return when (err) {
                is MeetingCreateException -> err
                is NetworkException -> createForCode(err.statusCode())
                else -> null
            }
        }

        fun createForCode(code: Int): MeetingCreateException? {
            return when (code) {
                40026 -> timeOccupied()
                40025 -> roomUnavailable()
                else -> null
            }
        }
    }
}
