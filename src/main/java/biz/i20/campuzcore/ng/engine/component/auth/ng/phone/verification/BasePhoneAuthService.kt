/*
 * Service base whose resend timer duration defaults to zero, so resends are never blocked.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

abstract class BasePhoneAuthService<T> : PhoneAuthService<T> {

    override fun getTimerDuration(): Long {
        return 0
    }

}
