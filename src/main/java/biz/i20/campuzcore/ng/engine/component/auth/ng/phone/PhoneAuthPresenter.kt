/*
 * Presenter for a two-mode phone login screen built on PhoneAuth. The view supplies the phone and
 * code through setMaskedPhone and setVerificationCode. submitPhone, resendCode and verifyCode then
 * pass these values to phoneAuth. subscribeAll ties the presenter to phoneAuth's state, progress
 * and error streams. Those streams switch the screen mode, update the countdown, toggle the
 * progress bar and show errors. screenMode tracks the mode the view shows, so back handling and
 * setScreenMode can tell what is on screen.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import app.subscription.addTo
import app.subscription.addToWithTag
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.PhoneAuth
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.fire_android.ui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class PhoneAuthPresenter(
    view: PhoneAuthView,
    private val phoneAuth: PhoneAuth
) : BasePresenter<PhoneAuthView>(view, view) {

    /**
     * Stored as the view gives it and passed unchanged to requestCode and sendToAdmin.
     */
    private var maskedPhone: String = ""
    private var verificationCode: String = ""
    private var screenMode: ScreenMode = ScreenMode.INPUT_PHONE

    fun setMaskedPhone(maskedPhone: String) {
        this.maskedPhone = maskedPhone
    }

    fun resendCode() {
        requestVerificationCode()
    }

    fun submitPhone() {
        requestVerificationCode()
    }

    /**
     * The view hears only of real changes, e.g. two WaitingCode states in a row call setMode once;
     * the field is assigned either way.
     */
    private fun setScreenMode(mode: ScreenMode) {
        if (screenMode != mode) {
            viewState.setMode(mode)
        }

        screenMode = mode
    }

    private fun requestVerificationCode() {
        phoneAuth
            .requestCode(maskedPhone)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(this::hideProgressBar)
            .subscribe(this::showCodeEntry, Timber::e)
            .addToWithTag("sendSms", this)
    }

    private fun hideProgressBar() {
        ViewHelper.hideContentProgressBar()
    }

    private fun showCodeEntry() {
        setScreenMode(ScreenMode.ENTER_CODE)
    }

    fun cancelVerification() {
        // phoneAuth is reset before the screen goes back to phone input.
        phoneAuth.reset()
        setScreenMode(ScreenMode.INPUT_PHONE)
    }

    fun setVerificationCode(code: String) {
        verificationCode = code
    }

    /**
     * Returns whether back was consumed: on code entry it cancels verification and returns true;
     * on phone input it returns false.
     */
    fun handleBack(): Boolean {
        return when (screenMode) {
            ScreenMode.INPUT_PHONE -> false
            ScreenMode.ENTER_CODE -> {
                cancelVerification()
                true
            }
        }
    }

    fun verifyCode() {
        // Sends the code last set by setVerificationCode, or an empty string if none was set. With
        // no observeOn here, onLoginSuccess runs on the thread where verifyCode's Completable
        // completes.
        phoneAuth
            .verifyCode(verificationCode)
            .subscribe(this::onLoginSuccess, Timber::e)
            .addToWithTag("login", this)
    }

    private fun onLoginSuccess() {
        viewState.hideKeyboard()
        viewState.onDismiss()
    }

    fun showPhone() {
        // Passes the stored phone as entered, not the one from a WaitingCode state.
        viewState.sendToAdmin(maskedPhone)
    }

    /**
     * Starts the phoneAuth subscriptions. The state, error and progress subscriptions are tied to
     * this presenter through addTo.
     */
    fun subscribeAll() {
        observeCodeSent()
        observeProgress()
        observeErrors()
    }

    private fun observeErrors() {
        phoneAuth
            .getErrorState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                handleError(it)
            }
            .addTo(this)
    }

    private fun handleError(it: PhoneAuth.ErrorState?) {
        // Only Error shows a message; any other state, or null, is ignored.
        when(it) {
            is PhoneAuth.ErrorState.Error -> viewState.showAuthError(it.error)
            else -> {}
        }
    }

    private fun observeProgress() {
        phoneAuth
            .getProgressState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                handleProgress(it)
            }
            .addTo(this)
    }

    private fun handleProgress(state: PhoneAuth.ProgressState) {
        when(state) {
            // Progress here uses the same shared content progress bar that hideProgressBar hides.
            PhoneAuth.ProgressState.Gone -> ViewHelper.hideContentProgressBar()
            PhoneAuth.ProgressState.Visible -> ViewHelper.showContentProgressBar()
        }
    }

    private fun observeCodeSent() {
        phoneAuth
            .getCurrentState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleCodeState)
            .addTo(this)
    }

    private fun handleCodeState(codeState: PhoneAuth.PhoneAuthState) {
        when(codeState) {
            is PhoneAuth.PhoneAuthState.InputPhone -> {
                setScreenMode(ScreenMode.INPUT_PHONE)
            }
            is PhoneAuth.PhoneAuthState.TimeExpired -> {
                // Code entry stays open with the countdown at 0, so the user can still type a code
                // or resend.
                setScreenMode(ScreenMode.ENTER_CODE)
                viewState.updateCountdown(0)
            }
            is PhoneAuth.PhoneAuthState.WaitingCode -> {
                setScreenMode(ScreenMode.ENTER_CODE)
                // The phone shown here comes from the state, not from maskedPhone.
                viewState.showMaskedPhone(codeState.phone)
                viewState.updateCountdown(codeState.timeRemaining)
            }
        }
    }

}
