package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import app.subscription.Trackable
import biz.i20.fire_android.ui.base.BaseView

/**
 * What the phone sign-in presenter asks of its screen.
 */
interface PhoneAuthView : BaseView, Trackable {

    fun setMode(m: ScreenMode)

    fun showMaskedPhone(maskedPhone: String)

    fun updateCountdown(seconds: Long)

    fun showAuthError(err: Throwable)

    fun sendToAdmin(phone: String)

    fun onDismiss()
}
