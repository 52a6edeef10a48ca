/*
 * Builds ApiAuthException instances that pair a localized message with a numeric code, and
 * converts other throwables into them. fromThrowable passes an existing ApiAuthException through
 * unchanged. It sends a NetworkException through fromErrorCode using its status code and returns
 * null for anything else. fromErrorCode recognizes only 40021, 40022 and 40023.
 */
package biz.i20.campuzcore.ng.engine.component.auth.registration.exception

import biz.i20.campuzcore.R
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.paging.appContext

/**
 * Maps backend responses into UI strings.
 */
class ApiAuthException(message: String, val code : Int) : RuntimeException(message) {

    companion object {
        /**
         * Each factory builds a new exception and looks up its string through appContext() on
         * every call, so the message follows the resources in effect at that moment. The three
         * email-format factories share one message and differ only in code.
         */
        fun wrongEmailFormatError() = ApiAuthException(
            appContext().getString(R.string.wrong_email_format), 999002
        )

        fun wrongEmailFormatWarning() = ApiAuthException(
            appContext().getString(R.string.wrong_email_format) , 999001
        )

        fun wrongEmailFormatFailure() = ApiAuthException(
            appContext().getString(R.string.wrong_email_format) , 999003
        )

        /**
         * Rejected input of the login form, caught before any request: codes 999004 to 999007.
         */
        fun emailNotValid() = ApiAuthException(
            appContext().getString(R.string.email_is_invalid), 999004
        )

        fun passwordEmpty() = ApiAuthException(
            appContext().getString(R.string.enter_password), 999005
        )

        fun codeNotValid() = ApiAuthException(
            appContext().getString(R.string.component_input_code_enter_code_please), 999006
        )

        fun usernameNotValid() = ApiAuthException(
            appContext().getString(R.string.field_is_required), 999007
        )

        fun error40021() = ApiAuthException(
            appContext().getString(R.string.api_auth_exception_40021) , 40021
        )

        fun error40023() = ApiAuthException(
            appContext().getString(R.string.api_auth_exception_40023) , 40023
        )

        fun  error40022() = ApiAuthException(
            appContext().getString(R.string.api_auth_exception_40022) , 40022
        )

        fun fromThrowable(err : Throwable) : ApiAuthException? {
            return when (err) {
                is ApiAuthException -> {
                    err
                }
                is NetworkException -> {
                    // A status code other than 40021–40023 also yields null here, so callers must
                    // handle null for network errors as well as for unknown throwables.
                    ApiAuthException.fromErrorCode(err.statusCode())
                }
                else -> {
                    null
                }
            }
        }

        fun fromErrorCode(code : Int) : ApiAuthException? {
            return when (code) {
                40023 -> error40023()
                40022 -> error40022()
                40021 -> error40021()
                else -> {
                    null
                }
            }
        }
    }
}
