/*
 * Holds the email typed on MagicLinkFragment and sends the sign-in link request for it. setEmail
 * must have stored an address before submit, or the interactor receives null and reports an
 * invalid email. Results come back on the main thread, where success shows a check-email alert and
 * a failure is logged and shown.
 */
package biz.i20.campuzcore.auth.magiclink

import app.subscription.addToWithTag
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.fire_android.ui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import timber.log.Timber

class MagicLinkPresenter(
    viewState: MagicLinkFragment,
    private val authInteractor: MagicLinkInteractor
) : BasePresenter<MagicLinkFragment>(viewState, viewState) {

    private var email : String? = null

    /**
     * This function ensures that the email is easy to work with
     */
    fun setEmail(email : CharSequence){
        this.email = email.toString().trim().let { if (it.isBlank()) null else it }?.toLowerCase()
    }

    fun submit(){
        sendMagicLink()
    }

    private fun sendMagicLink(){
        viewState.hideKeyboard()
        showProgress()
        authInteractor.requestMagicLink(email)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgress() }
            .subscribe(Consumer {
                //Request was successful
                showCheckEmailMessage()
            },Consumer {
                //Request was an error
                onAuthError(it)
            })
            .addToWithTag("REQUEST_AUTH",this)
    }

    private fun showProgress() {
        ViewHelper.showContentProgressBar()
    }

    private fun hideProgress(){
        ViewHelper.hideContentProgressBar()
    }

    private fun showCheckEmailMessage(){
        AlertManager.showSuccessRes(
            R.string.check_email_for_auth_link)
    }

    private fun onAuthError(e : Throwable){
        Timber.d(e)

        //Report the error to the user
        AlertManager.showThrowable(e)
    }
}
