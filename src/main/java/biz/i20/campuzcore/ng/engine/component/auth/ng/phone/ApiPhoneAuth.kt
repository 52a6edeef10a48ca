/*
 * Phone sign-in through the app's own API. sendSms asks the server for a code and saves the
 * verification token from the reply into storage. authByCode then sends that token and the user's
 * code to AuthorizationManager. sendSms must finish first, or authByCode sends whatever token
 * storage held before.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.model.auth.AuthResponse
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.RequestCodeAnswer
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.BasePhoneAuthService
import biz.i20.campuzcore.util.extensions.unwrapResponse
import io.reactivex.Completable
import io.reactivex.Single

class ApiPhoneAuth(val storage: PhoneAuthStorage) : BasePhoneAuthService<Single<AuthResponse>>() {

    private val api: ZalveroApiManager = ZalveroApiManager.current()

    /**
     * The Completable finishes only after the token has been stored, because doOnSuccess runs
     * before ignoreElement drops the answer.
     */
    override fun sendSms(phone: String): Completable {
        return api.requestCode(number = phone)
            .unwrapResponse()
            .doOnSuccess(this::storeVerificationToken)
            .ignoreElement()
    }

    private fun storeVerificationToken(it: RequestCodeAnswer) {
        // A reply without data or token stores an empty string, so the earlier token is still
        // replaced.
        storage.verificationToken = it.data?.verificationToken ?: ""
    }

    override fun authByCode(code: String): Completable {
        return AuthorizationManager()
            .authorize(AuthRequest.fromVerification(storage.verificationToken, code))
    }
}
