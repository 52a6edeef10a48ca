/*
 * Contract for phone-code sign-in. It covers requesting a code, verifying it and resetting, plus
 * progress, error and step state exposed as streams.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

import io.reactivex.Completable
import io.reactivex.Observable

interface PhoneAuth {

    fun requestCode(phone: String): Completable

    fun getProgressState(): Observable<ProgressState>

    fun getCurrentState(): Observable<PhoneAuthState>

    fun getErrorState(): Observable<ErrorState>

    fun verifyCode(code: String): Completable

    fun reset()

    sealed class ProgressState {
        object Visible : ProgressState()
        object Gone : ProgressState()
    }

    sealed class ErrorState {
        object NoErrors : ErrorState()
        data class Error(val error: Throwable) : ErrorState()
    }

    sealed class PhoneAuthState {
        object InputPhone : PhoneAuthState()
        /**
         * In the presenter, timeRemaining counts down once per second to zero, and phone is the
         * last requested number.
         */
        data class WaitingCode(val timeRemaining: Long, val phone: String) : PhoneAuthState()
        object TimeExpired : PhoneAuthState()
    }

    companion object
}
