/*
 * Holds the token ApiPhoneAuth saves in sendSms and reads in authByCode.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

interface PhoneAuthStorage {
    var verificationToken: String
}
