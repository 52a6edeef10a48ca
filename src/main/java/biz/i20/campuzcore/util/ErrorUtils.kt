package biz.i20.campuzcore.util

import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.ErrorMessageMapper
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.paging.appContext

object ErrorUtils {

    /**
     * The text shown for an error with no special handling: the mapped text of a server error code,
     * else the error's own message, else the generic "unknown error" text.
     */
    fun displayDefault(e: Throwable): String {
        val mapped = (e as? NetworkException)?.let { ErrorMessageMapper.getErrorMessage(it.statusCode()) }
        return mapped
            ?: e.message?.takeIf { it.isNotBlank() }
            ?: appContext().getString(R.string.unknown_error)
    }
}
