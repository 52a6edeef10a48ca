/*
 * Runs a two-step email-code login that keeps its state in three mutable fields. Callers store the
 * email, then sendCode validates it, asks the API to send a code and keeps the returned
 * verification token. Callers then store the code, and verifyCode authorizes with that token and
 * code. verifyCode can only pass on a token from the API after a sendCode call has succeeded.
 */
package biz.i20.campuzcore.ng.engine.component.auth.emailcode

import android.util.Patterns
import biz.i20.campuzcore.feature.auth.session.AuthFlow
import biz.i20.campuzcore.model.api.auth.AuthorizeAction
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.SendCodeResponse
import io.reactivex.Completable
import io.reactivex.Single

class EmailCodeAuthService(private val api: ZalveroApiManager) {

    // region [Background]

    private var email: String = ""
    private var code: String = ""
    private var verificationToken: String = ""

    // endregion

    // region [Public API]

    fun setEmail(email: String) {
        this.email = email
    }

    fun setCode(code: String) {
        this.code = code
    }

    fun sendCode(): Single<SendCodeResponse> {
        // Validation throws inside map, so a blank or malformed email ends the Single with
        // EmailCodeAuthException and no request is sent.
        return Single.just(email)
            .map { validateEmail(it) }
            .flatMap { api.sendCodeTo(email) }
            .doOnSuccess { verificationToken = it.data.verificationToken }
    }

    fun verifyCode(): Completable {
        return Single.just(code)
            .map { validateCode(it) }
            .flatMapCompletable {
                // Combines the current code field with the token from the latest successful
                // sendCode.
                val action = AuthorizeAction
                    .fromVerification(verificationToken, code)

                AuthFlow()
                    .authorize(action)
            }
    }

    // endregion

    // region [Helpers]

    private fun validateCode(code: String) {
        // Input made only of whitespace counts as missing, so "  " fails here.
        if (code.isBlank()) {
            throw EmailCodeAuthException(EmailCodeAuthException.VALIDATION_MISSING_CODE)
        }
    }

    private fun validateEmail(email: String) {
        // Blank is tested first, so an empty email reports MISSING_EMAIL rather than
        // INVALID_EMAIL.
        if (email.isBlank()) {
            throw EmailCodeAuthException(EmailCodeAuthException.VALIDATION_MISSING_EMAIL)
        }

        if (!isEmailValid(email)) {
            throw EmailCodeAuthException(EmailCodeAuthException.VALIDATION_INVALID_EMAIL)
        }
    }

    private fun isEmailValid(input: String) = Patterns.EMAIL_ADDRESS.matcher(input).matches()

    // endregion
}
