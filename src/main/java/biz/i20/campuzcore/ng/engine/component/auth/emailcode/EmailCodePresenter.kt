/*
 * Drives a two-step email sign-in: the user enters an email and requests a code, then enters that
 * code to verify it. Text edits are pushed into EmailCodeAuthService as they happen, so sendCode
 * and verifyCode take no arguments and use whatever was typed last. Each request shows a
 * full-screen progress bar and observes its result on the main thread. The bar is hidden in
 * doFinally on both success and failure.
 */
package biz.i20.campuzcore.ng.engine.component.auth.emailcode

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.consent.AgreementsItem
import biz.i20.campuzcore.auth.tabs.AuthTexts
import biz.i20.campuzcore.view.EventAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import app.subscription.Trackable.Defaults.addDisposable

class EmailCodePresenter(private val activity: Activity, private val interactor: EmailCodeAuthService, private val agreementsModule: AgreementsItem, private val authTopAndBottomText: AuthTexts, private var email: String?) : EventAdapter<EmailCodeView>(EmailCodeView) {
    /**
     * A getter rather than a stored field, so every use calls getRequiredView again.
     */
    private val view get() = getRequiredView()


    private fun onRegisterByCode() {
        // Successfully registered

    }

    /**
     * EmailCodeAuthException is shown inline on the code step; any other throwable goes to the
     * screen-level error.
     */
    private fun onRegisterByCodeError(error: Throwable) {
        if (error is EmailCodeAuthException) {
            view.codeStep.showError(error)
        } else view.showError(error)
    }

    private fun onSendCodeError(error: Throwable) {
        if (error is EmailCodeAuthException) {
            view.emailStep.showError(error)
        } else view.showError(error)
    }

    private fun register() {
        // Clearing first keeps an old code error from staying visible while the new request runs.
        view.codeStep.clearError()
        view.showProgressBarAboveWholeScreen()
        val verifyDisposable = interactor.verifyCode()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.hideProgressBarAboveWholeScreen() }
                .subscribe({  onRegisterByCode() }, { onRegisterByCodeError(it) })
        addDisposable(verifyDisposable)
    }

    private fun sendCode() {

        // If the agreements don't validate, nothing is sent and no progress bar appears. Because
        // resendCode calls this method, the check also runs on every resend.
        if (agreementsModule.validate()) {
            view.emailStep.clearError()
            view.showProgressBarAboveWholeScreen()

            val request = interactor.sendCode()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.hideProgressBarAboveWholeScreen() }
                .subscribe({ showCodeStep() }, { onSendCodeError(it) })
            addDisposable(request)
        }

    }

    private fun showCodeStep() {
        view.showCodeStep()
    }

    private fun updateEmail(s: CharSequence?) {
        interactor.setEmail(s?.toString()?.trim() ?: "")
    }

    private fun showEmailStep() {
        view.showEmailStep()
    }


    private fun updateCode(s: CharSequence?) {
        interactor.setCode(s?.toString()?.trim() ?: "")

    }


    private fun resendCode() {
        sendCode()
    }

    override fun bind(v: EmailCodeView) {
        super.bind(v)
        v.emailStep.onEmailChanged = { updateEmail(it) }
        v.emailStep.onSendClick = { sendCode() }
        v.codeStep.textChangeListener = { updateCode(it) }
        v.codeStep.registerAction = { register() }
        v.codeStep.resendAction = { resendCode()}
        v.codeStep.changeEmailAction = { showEmailStep() }
        v.bindAuthText(authTopAndBottomText)
        v.bindAgreements(activity, email)

    }

    override fun createView(ctx: Context, parent: ViewGroup?): EmailCodeView {

        val view = super.createView(ctx, parent)
        // The agreements holder lives inside the email step, so it is attached once for each view
        // that is created.
        agreementsModule.attachView(view.emailStep.agreements)
        view.showEmailStep()


        return view
    }

    companion object Factory {
        fun create(activity: Activity, email: String?, authTopAndBottomText: AuthTexts): EmailCodePresenter {
            // Each presenter gets its own service, built from the current API manager, and a new
            // AgreementsItem.
            return EmailCodePresenter(activity, EmailCodeAuthService(ZalveroApiManager.current()), AgreementsItem(), authTopAndBottomText, email)
        }
    }
}
