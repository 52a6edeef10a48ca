/*
 * Keeps the login form's current login and password in one mutable view model, which setLogin and
 * setPassword update and login reads. login hides the keyboard, shows a progress bar and runs the
 * interactor's authorization, observed on the main thread. The progress bar is hidden on success,
 * error or disposal; success calls the view's onFinished, and errors are logged and shown. A
 * registration result overwrites both fields and starts login at once.
 */
package biz.i20.campuzcore.auth.email

import app.subscription.addToWithTag
import biz.i20.campuzcore.auth.form.RegistrationDialog
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.view.AlertSink
import biz.i20.fire_android.ui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class AuthPresenter(
    viewState: EmailAuthFragment,
    private val authInteractor: AuthInteractor
) : BasePresenter<AuthView>(viewState, viewState) {

    /**
     * Current login form state
     */
    private val state = AuthLoginPasswordVm.empty()

    private fun onAuthError(e: Throwable) {

        Timber.e(e)
        AlertSink.showError(e)
    }

    private fun onAuthFinished() {
        viewState.onFinished()
    }

    fun login() {

        viewState.hideKeyboard()
        // Show progressbar
        ViewHelper.showContentProgressBar()

        val disposable = authInteractor.auth(state.login, state.password)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ViewHelper.hideContentProgressBar() }
            .subscribe(this::onAuthFinished, this::onAuthError)

        disposable.addToWithTag("REQUEST_AUTH", this)
    }

    fun setLogin(login: CharSequence) {
        state.login = login.trim().takeIf { it.isNotBlank() }?.toString()
    }

    fun renderState() {
        viewState.render(state)
    }

    fun onRegisterSuccess(registerResult: RegistrationDialog.RegistrationInput) {

        // Both fields must be set before calling login(), because login reads them from state.
        state.login = registerResult.email
        state.password = registerResult.password
        login()
    }

    fun setPassword(password: CharSequence) {
        state.password = password.trim().takeIf { it.isNotBlank() }?.toString()
    }
}
