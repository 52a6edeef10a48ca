/*
 * Keeps a verification token in SharedPreferences through Kotpref, as an empty string until it is
 * set.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import com.chibatching.kotpref.KotprefModel

object SmsRuPhoneAuthStorageSharedPreferencesImpl : KotprefModel(), PhoneAuthStorage {

    override var verificationToken: String by stringPref("")

}
