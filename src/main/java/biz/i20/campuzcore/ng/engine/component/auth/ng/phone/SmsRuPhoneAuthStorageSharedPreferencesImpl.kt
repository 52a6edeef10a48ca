package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import e.e.a.d_2

object SmsRuPhoneAuthStorageSharedPreferencesImpl : d_2(), SmsRuPhoneAuthStorage {

    /**
     * A single shared object, so every ApiPhoneAuth built from it sees the same token.
     */
    override var verificationToken: String by s("")

}
