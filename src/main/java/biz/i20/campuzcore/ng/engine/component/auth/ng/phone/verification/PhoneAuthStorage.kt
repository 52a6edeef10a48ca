/*
 * Persisted timer start and phone, which the presenter reads back to resume countdowns.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

interface PhoneAuthStorage {

    var timerStartedTime: Long

    var lastRequestedPhone: String

}
