package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

import timber.log.Timber
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.errors.PhoneException
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.errors.PhoneSentinelException
import f.c.r
import f.c.b_2
import f.c.n0.a
import java.util.concurrent.TimeUnit
import kotlin.math.max

class PhoneAuthPresenter <T>(
    private val phoneAuthService: PhoneAuthService<T>,
    private val phoneAuthStorage: PhoneAuthStorage,
    private val timeSource: TimeSource
) : PhoneAuth {

    private val progressState = a.s1<ProgressState>(ProgressState.Gone)
    private val errorState = a.s1<ErrorState>(ErrorState.NoErrors)
    private val currentState = a.s1<PhoneAuthState>(PhoneAuthState.InputPhone)

    private var timerDisposable: f.c.f0.b_2? = null

    /**
     * A start time already in storage resumes the countdown at construction instead of leaving the
     * state at InputPhone.
     */
    init {
        if (!canRequestSms()) {
            timerDisposable = startSmsTimer(getRemainingTime())
        }
    }

    private fun getRemainingTime(): Long {
        val timerStartedTime = phoneAuthStorage.getTimerStartedTime()
        // Example: duration 60, started at 100, now 130 gives 30 left; at 175 it is clamped to 0.
        val passedTime = timeSource.getCurrentTimestamp() - timerStartedTime
        val timerDuration = phoneAuthService.getTimerDuration()
        return max(timerDuration - passedTime, 0L)
    }

    private fun canRequestSms(): Boolean {
        val timerStartedTime = phoneAuthStorage.getTimerStartedTime()
        val passedTime = timeSource.getCurrentTimestamp() - timerStartedTime
        val timerDuration = phoneAuthService.getTimerDuration()

        // Blocked only while 1 <= passed < duration, so a zero passed time, a clock moved back, or
        // an expired window all allow a send.
        return !(passedTime >= 1 && passedTime < timerDuration)
    }

    override fun requestCode(phone: String): b_2 {
        return when {
        	// A blank number goes to the error state and never reaches the service.
        	phone.isBlank() -> {
                val exception = PhoneSentinelException
                showError(exception)
                b_2.o(exception)
            }
            canRequestSms() -> {
                hideError()
                showProgress()
                phoneAuthService.sendSms(phone)
                    .k { hideProgress() }
                    .l {
                        val disposable = this.timerDisposable
                        if (disposable == null || disposable.g()) {
                            // Start time and phone are stored before the timer starts, because its
                            // states read the phone back from storage.
                            phoneAuthStorage.setTimerStartedTime(timeSource.getCurrentTimestamp())
                            phoneAuthStorage.setLastRequestedPhone(phone)

                            timerDisposable = startSmsTimer(phoneAuthService.getTimerDuration())
                        }

                    }
                    .m { showError(it) }
            }
            else -> {
                // Inside the window no SMS is sent; only the countdown restarts from the stored
                // start time.
                timerDisposable = startSmsTimer(getRemainingTime())
                b_2.g()
            }
        }
    }

    override fun getProgressState(): r<ProgressState> {
        return progressState.h0()
    }

    override fun getCurrentState(): r<PhoneAuthState> {
        return currentState.h0()
    }

    override fun getErrorState(): r<ErrorState> {
        return errorState.h0()
    }

    override fun verifyCode(code: String): b_2 {
        // Only an empty code is rejected here; a blank one still goes to the service.
        if (code.isEmpty()) {
            showError(PhoneException())
            return b_2.o(PhoneException())
        }
        hideError()
        showProgress()
        return phoneAuthService.authByCode(code)
            .m { showError(it) }
            .k { hideProgress() }
    }

    override fun reset() {
        // The stored start time is kept, so a later requestCode inside the window still sends
        // nothing.
        setState(PhoneAuthState.InputPhone)
        timerDisposable?.h()
    }

    fun hideError() {
        errorState.d(ErrorState.NoErrors)
    }

    fun hideProgress() {
        progressState.d(ProgressState.Gone)
    }

    fun setState(state: PhoneAuthState) {
        currentState.d(state)
    }

    fun showError(error: Throwable) {
        errorState.d(ErrorState.Error(error))
    }

    fun showProgress() {
        progressState.d(ProgressState.Visible)
    }

    protected fun startSmsTimer(remaining: Long): f.c.f0.b_2 {
        return r.j0(0, 1, TimeUnit.SECONDS)
            .Z0(remaining + 1)
            .o0 { remaining - it }
            .K { setState(PhoneAuthState.WaitingCode(it, phoneAuthStorage.getLastRequestedPhone())) }
            .H { setState(PhoneAuthState.TimeExpired) }
            .Q0({ }, { Timber.e(it) })
    }

}
