/*
 * Builds a ModelException from an error code and throwable, attaching the string resource chosen
 * for that code.
 */
package biz.i20.fire_android.error

import android.annotation.SuppressLint
import biz.i20.fire_android.R
import biz.i20.fire_android.base.exception.ModelException
import biz.i20.fire_android.error.ExceptionMapper

/**
 *
 *
 * Maps error codes to error strings
 */
class ErrorMapper : ExceptionMapper {

    @SuppressLint("UseSparseArrays")
    private val codeToMessage = mapOf(
        Pair(-1, R.string.check_internet),
        Pair(3, R.string.unknown_error),
        Pair(-2, R.string.server_not_responding),
        Pair(50514,R.string.video_is_unavailable)
    )

    private fun mapCode(code : Int):Int {
        // Unlisted codes fall back to unknown_error, so mapCode(42) gives the same message as code
        // 3.
        return codeToMessage[code] ?: R.string.unknown_error
    }

    override fun create(code: Int, throwable: Throwable): ModelException {
        return ModelException(code, mapCode(code), throwable)
    }
}
