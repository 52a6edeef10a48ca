/*
 * Drives phone-code sign-in by validating input, calling the service, and publishing progress,
 * error and step states through three BehaviorSubjects. A resend window comes from the stored
 * start time, the clock and the service duration. While that window is open, requestCode only
 * restarts the countdown. The countdown is an interval subscription held in timerDisposable; it is
 * replaced whenever a new one starts and disposed by reset.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

import timber.log.Timber
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.errors.PhoneException
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.errors.PhoneSentinelException
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.PhoneAuth.ErrorState
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.PhoneAuth.PhoneAuthState
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.PhoneAuth.ProgressState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.math.max

class PhoneAuthPresenter <T>(
    private val phoneAuthService: PhoneAuthService<T>,
    private val phoneAuthStorage: PhoneAuthStorage,
    private val timeSource: TimeSource
) : PhoneAuth {

    /**
     * BehaviorSubjects replay their latest value, so a late subscriber sees the current state at
     * once.
     */
    private val progressState = BehaviorSubject.createDefault<ProgressState>(ProgressState.Gone)
    private val errorState = BehaviorSubject.createDefault<ErrorState>(ErrorState.NoErrors)
    private val currentState = BehaviorSubject.createDefault<PhoneAuthState>(PhoneAuthState.InputPhone)

    private var timerDisposable: Disposable? = null

    /**
     * Resumes a countdown whose start time an earlier instance left in storage.
     */
    init {
        if (!canRequestSms()) {
            timerDisposable = startSmsTimer(getRemainingTime())
        }
    }

    private fun getRemainingTime(): Long {
        val timerStartedTime = phoneAuthStorage.timerStartedTime
        val passedTime = timeSource.getCurrentTimestamp() - timerStartedTime
        val timerDuration = phoneAuthService.getTimerDuration()
        // Example: duration 60, started at 100, now 130 gives 30; now 200 gives 0, never a
        // negative value.
        return max(timerDuration - passedTime, 0L)
    }

    private fun canRequestSms(): Boolean {
        val timerStartedTime = phoneAuthStorage.timerStartedTime
        val passedTime = timeSource.getCurrentTimestamp() - timerStartedTime
        val timerDuration = phoneAuthService.getTimerDuration()

        // Blocked only while 1 <= passed < duration. With duration 60, passed 30 blocks, while 0
        // or 60 allows.
        return !(passedTime >= 1 && passedTime < timerDuration)
    }

    override fun requestCode(phone: String): Completable {
        return when {
        	// Blank input is rejected before any network call and is also pushed to the error
        	// stream.
        	phone.isBlank() -> {
                val exception = PhoneSentinelException
                showError(exception)
                Completable.error(exception)
            }
            canRequestSms() -> {
                hideError()
                showProgress()
                phoneAuthService.sendSms(phone)
                    .doFinally { hideProgress() }
                    .doOnComplete {
                        // Starts a timer only when none is running. The phone is saved first
                        // because each tick reads it from storage.
                        val disposable = this.timerDisposable
                        if (disposable == null || disposable.isDisposed) {
                            phoneAuthStorage.timerStartedTime = timeSource.getCurrentTimestamp()
                            phoneAuthStorage.lastRequestedPhone = phone

                            timerDisposable = startSmsTimer(phoneAuthService.getTimerDuration())
                        }

                    }
                    .doOnError { showError(it) }
            }
            else -> {
                // The window is still open, so no SMS is sent; the running countdown is replaced
                // by one built from the remaining time.
                timerDisposable?.dispose()
                timerDisposable = startSmsTimer(getRemainingTime())
                Completable.complete()
            }
        }
    }

    override fun getProgressState(): Observable<ProgressState> {
        return progressState.hide()
    }

    override fun getCurrentState(): Observable<PhoneAuthState> {
        return currentState.hide()
    }

    override fun getErrorState(): Observable<ErrorState> {
        return errorState.hide()
    }

    override fun verifyCode(code: String): Completable {
        // Empty codes fail without calling the service, but whitespace-only codes still reach it.
        if (code.isEmpty()) {
            showError(PhoneException())
            return Completable.error(PhoneException())
        }
        hideError()
        showProgress()
        return phoneAuthService.authByCode(code)
            .doOnError { showError(it) }
            .doFinally { hideProgress() }
    }

    override fun reset() {
        // Storage is left as is, so a requestCode inside the window resumes the countdown instead
        // of sending.
        timerDisposable?.dispose()
        setState(PhoneAuthState.InputPhone)
    }

    fun hideError() {
        errorState.onNext(ErrorState.NoErrors)
    }

    fun hideProgress() {
        progressState.onNext(ProgressState.Gone)
    }

    fun setState(state: PhoneAuthState) {
        currentState.onNext(state)
    }

    fun showError(error: Throwable) {
        errorState.onNext(ErrorState.Error(error))
    }

    fun showProgress() {
        progressState.onNext(ProgressState.Visible)
    }

    protected fun startSmsTimer(remaining: Long): Disposable {
        // Ticks once per second starting at zero. Remaining 3 emits WaitingCode 3, 2, 1, 0 and
        // then TimeExpired; errors are only logged.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(remaining + 1)
            .map { remaining - it }
            .doOnNext { setState(PhoneAuthState.WaitingCode(it, phoneAuthStorage.lastRequestedPhone)) }
            .doOnComplete { setState(PhoneAuthState.TimeExpired) }
            .subscribe({ }, { Timber.e(it) })
    }

}
