package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

import f.c.b_2

interface PhoneAuthService<T> {

    /**
     * Same unit as TimeSource timestamps; zero means no resend window.
     */
    fun getTimerDuration(): Long

    fun sendSms(phone: String): b_2

    fun authByCode(code: String): b_2

}
