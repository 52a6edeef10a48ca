/*
 * The credentials body of an authorization request. Each factory in the companion fills only the
 * fields of one way of signing in, and every other field stays null. The Gson annotations fix the
 * JSON keys, and Gson leaves null fields out of its output by default, so each request carries
 * only its own keys.
 */
package biz.i20.campuzcore.model.auth

import com.google.gson.annotations.SerializedName

/**
 * The credentials of an authorization request; each way of signing in fills its own fields and
 * leaves the others out (null).
 */
data class UserData(
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("accessToken")
    val accessToken: String? = null,
    @SerializedName("verificationToken")
    val verificationToken: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("accountId")
    val accountId: String? = null,
    @SerializedName("fullName")
    val fullName: String? = null,
    @SerializedName("comment")
    val comment: String? = null,
) {
    companion object {
        /**
         * Password sign-in sends only email and password.
         */
        fun fromPassword(password: String?, email: String?) = UserData(email = email, password = password)

        fun fromPhone(phone: String?, deviceId: String?) = UserData(phone = phone, deviceId = deviceId)

        /**
         * Despite its name, this sends only the device id, with no token field.
         */
        fun fromToken(deviceId: String?) = UserData(deviceId = deviceId)

        fun fromSocialData(accessToken: String?) = UserData(accessToken = accessToken)

        fun fromMagicLink(code: String?, verificationToken: String?) =
            UserData(code = code, verificationToken = verificationToken)

        /**
         * Builds the same object as fromMagicLink, with the arguments in the opposite order:
         * fromVerification("t", "c") equals fromMagicLink("c", "t").
         */
        fun fromVerification(verificationToken: String?, code: String?) =
            UserData(code = code, verificationToken = verificationToken)

        fun fromAccount(accountId: String?, deviceId: String?) = UserData(accountId = accountId, deviceId = deviceId)

        /**
         * Sign-up sends email, phone and device id together; any of them may be null.
         */
        fun fromSignUp(email: String?, phone: String?, deviceId: String?) =
            UserData(email = email, phone = phone, deviceId = deviceId)
    }
}
