package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

import f.c.r
import f.c.b_2

interface PhoneAuth {

    fun requestCode(phone: String): b_2

    fun getProgressState(): r<ProgressState>

    fun getCurrentState(): r<PhoneAuthState>

    fun getErrorState(): r<ErrorState>

    fun verifyCode(code: String): b_2

    fun reset()

    sealed class ProgressState {
        object Visible : ProgressState()
        object Gone : ProgressState()
    }

    sealed class ErrorState {
        object NoErrors : ErrorState()
        data class Error(val error: Throwable) : ErrorState()
    }

    /**
     * InputPhone is the initial state and the one restored by reset().
     */
    sealed class PhoneAuthState {
        object InputPhone : PhoneAuthState()
        /**
         * The phone is read from storage's last requested number, not from the caller.
         */
        data class WaitingCode(val timeRemaining: Long, val phone: String) : PhoneAuthState()
        object TimeExpired : PhoneAuthState()
    }

    companion object
}
