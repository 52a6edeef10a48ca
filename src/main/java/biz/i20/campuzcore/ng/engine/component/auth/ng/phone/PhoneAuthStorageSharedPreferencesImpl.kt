/*
 * Keeps the last requested phone and the timer start time in SharedPreferences through Kotpref;
 * they default to an empty string and 0.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.PhoneAuthStorage
import com.chibatching.kotpref.KotprefModel

object PhoneAuthStorageSharedPreferencesImpl : KotprefModel(), PhoneAuthStorage {

    override var lastRequestedPhone: String by stringPref("")

    override var timerStartedTime: Long by longPref(0L)
}
