/*
 * Turns any Throwable into text for the user by trying sources in a fixed order. A null error
 * gives the unknown-error string. Otherwise it tries the error's own mapped message, then the same
 * lookup run on its cause, then the class names.
 */
package biz.i20.campuzcore.util

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.component.ErrorMessageMapper
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.ng.engine.component.auth.registration.exception.ApiAuthException
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingCreateException
import java.net.UnknownHostException

object ErrorMessages {
    fun toUserMessage(e: Throwable?): String {
        return when {
            e == null -> appContext().getString(StringRes.unknown_error)
            else -> extractMessage(e) ?: extractCauseMessage(e) ?: describeExceptionTypes(e)
        }
    }

    private fun describeExceptionTypes(e: Throwable): String {
        return arrayOf(e.javaClass.simpleName, e.cause?.javaClass?.simpleName).joinToString("\n")
    }

    private fun extractMessage(e: Throwable): String? {
        // Order matters: an UnknownHostException always shows the offline text even if it carries
        // a message, and a NetworkException's API mapping wins over its raw message.
        return extractNetworkMessage(e)
            ?: extractApiMessage(e as? NetworkException)
            ?: extractLocalizedMessage(e) ?: extractFallbackMessage(e)
    }

    private fun extractNetworkMessage(e: Throwable): String? {
        return (e as? UnknownHostException)?.let {
            appContext().getString(StringRes.error_offline)
        }
    }

    private fun extractApiMessage(e: NetworkException?): String? {
        // A non-network error skips this step because the as? cast above passes null.
        return e?.let {
            ApiAuthException.fromThrowable(e)?.message
                ?: MeetingCreateException.fromThrowable(e)?.message
                ?: ErrorMessageMapper.getErrorMessage(e.statusCode())
                ?: it.message
        }
    }

    private fun extractLocalizedMessage(e: Throwable): String? {
        return e.localizedMessage?.takeIf { it.isNotBlank() }
    }

    private fun extractFallbackMessage(e: Throwable): String? {
        return e.message
    }

    private fun extractCauseMessage(e: Throwable): String? {
        // The cause goes through toUserMessage again, so whenever a cause exists this returns a
        // non-null string.
        return e.cause?.let(ErrorMessages::toUserMessage)
    }
}
