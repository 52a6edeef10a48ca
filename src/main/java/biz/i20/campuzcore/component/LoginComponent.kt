/*
 * Drives an email-and-password login screen. createView inflates the binding, passes this
 * component to the layout, and keeps the binding's loginEnabled flag true only while both fields
 * are non-empty. submitLogin sends the lowercased email and the password through AuthFlow and
 * shows a progress bar that doFinally hides. On success it logs the login, then either
 * reinitializes the current user or queues a list-update event and launches the post-login action.
 * On failure the error is logged and shown as a user message.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.subscription.addTo
import ui.viewext.FabHelper as KeyboardUtils
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.getTextString
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.databinding.ComponentFireAuthBinding
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.feature.auth.session.AuthFlow
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.ui.core.manager.analytics.BmAnalyticsManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.ErrorMessages
import biz.i20.campuzcore.util.MessageManagerWrapper
import biz.i20.data.database.entity.DataObject
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import timber.log.Timber

class LoginComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    /**
     * Assigned only in createView, so submitLogin and the text watchers depend on the view having
     * been created first.
     */
    lateinit var binding: ComponentFireAuthBinding

    private fun areCredentialsFilled(email: CharSequence, password: CharSequence): Boolean {
        return email.isNotEmpty() && password.isNotEmpty()
    }

    private fun onCombineError(e: Throwable) {
        MessageManagerWrapper.error(e)
        Timber.e(RuntimeException(javaClass.name + " combine email and password observable", e))
    }

    private fun onAuthErr(err: Throwable) {
        Timber.e(err)
        showError(ErrorMessages.toUserMessage(err))
    }

    private fun hideProgressBar() {
        ZalveroViewUtil.hideProgressBarAboveWholeScreen()
    }

    private fun onAuthSuccess() {
        BmAnalyticsManager.logLogin()
        returnToPreviousComponent()
    }

    /**
     * With isNotifyStatusOnLogin set, only the current user's init() runs. Otherwise a list-update
     * event is stored as the post-login event before the post-login action is launched, and the
     * authorization-success text is shown through showErrorRes.
     */
    private fun returnToPreviousComponent() {
        if (SettingsManager.instance().isNotifyStatusOnLogin) {
            UserManager.getCurrent().init()
        } else {
            ScreenNavigator.setPostLoginEvent(EventFactory.listUpdate())
            launchPick(ScreenNavigator.postLoginAction())
            showErrorRes(R.string.authorization_success)
        }
    }

    fun openWebsite() {
        ZalveroUtils2.openWebUrl(activity, "http://portal.example/")
    }

    fun submitLogin() {
        KeyboardUtils.hideKeyboard(activity)
        // The email is lowercased before sending; the password is sent exactly as typed.
        val authorizeAction = AuthRequest.fromPassword(email = binding.email.getTextString().toLowerCase(),
                password = binding.password.getTextString())
        ZalveroViewUtil.showContentProgressBar()

        // observeOn comes before doFinally, so success and error handling, and the progress bar
        // hiding that follows either one, run on the main thread.
        val auth =
                AuthFlow()
                        .authorize(authorizeAction)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { this.hideProgressBar() }

        auth.subscribe(
                { onAuthSuccess() },
                { err -> onAuthErr(err) })
                .addTo(this)
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val inflater = ctx.inflater
        binding = DataBindingUtil.inflate(inflater, R.layout.component_fire_auth, group, false)
        binding.component = this
        // combineLatest emits only after both fields have emitted. textChanges emits the current
        // text on subscription, so the flag is set as soon as the view is built: false for empty
        // fields.
        val canLogin = Observable.combineLatest(
                binding.email.textChanges(),
                binding.password.textChanges(),
                BiFunction<CharSequence, CharSequence, Boolean> { email, password ->
                    areCredentialsFilled(email, password)
                }
        )
        val subscription = canLogin.subscribe(
                { binding.setLoginEnabled(it) }, { onCombineError(it) })
        track(subscription)
        return binding.root
    }
}
