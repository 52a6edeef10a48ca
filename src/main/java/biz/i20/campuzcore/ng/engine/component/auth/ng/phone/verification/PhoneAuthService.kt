/*
 * Backend operations the presenter calls: resend timer length, sending the SMS and checking the
 * code.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

import io.reactivex.Completable

interface PhoneAuthService<T> {

    fun getTimerDuration(): Long

    fun sendSms(phone: String): Completable

    fun authByCode(code: String): Completable

}
