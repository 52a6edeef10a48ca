package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.PhoneAuthStorage
import e.e.a.d_2

/**
 * A single shared object, so every caller reads and writes the same phone and timer start.
 */
object PhoneAuthStorageSharedPreferencesImpl : d_2(), PhoneAuthStorage {

    override var lastRequestedPhone: String by s("")

    override var timerStartedTime: Long by q(0L)
}
