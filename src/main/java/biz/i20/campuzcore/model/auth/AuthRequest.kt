/*
 * Builds the JSON body for sign-in and registration calls. Each factory wraps one UserData under
 * the "user" key, filled for a single method such as code, email, password, phone, username,
 * device token, social access token, magic link, verification, account, sign-up or contest entry.
 * The constructor is internal, so code outside the module must go through these factories.
 */
package biz.i20.campuzcore.model.auth

import biz.i20.campuzcore.ui.activity.MagickLinkData
import biz.i20.fire_android.activity.Token
import com.google.gson.annotations.SerializedName

class AuthRequest internal constructor(
    @SerializedName("user") private val user: UserData
) {

    companion object FACTORY{

        fun fromCode(code: String, deviceId: String?) : AuthRequest {
            return AuthRequest(UserData(code = code, deviceId = deviceId))
        }

        fun fromEmail(email: String, deviceFingerprint: String?): AuthRequest {
            return AuthRequest(UserData(email = email, deviceId = deviceFingerprint))
        }

        fun fromPassword(password: String?, email: String?): AuthRequest {
            return AuthRequest(UserData.fromPassword(password, email))
        }

        fun fromPhone(phone: String?, deviceFingerPrint: String?): AuthRequest {
            return AuthRequest(UserData.fromPhone(phone,deviceFingerPrint))
        }

        fun fromUsername(username: String, deviceId: String?): AuthRequest {
            // UserData is called by position here: username is first and deviceId seventh, with
            // the five slots between passed as null.
            return AuthRequest(UserData(username, null, null, null, null, null, deviceId))
        }

        fun fromRegistration(username : String?, password: String?, email : String?, phone : String?) : AuthRequest {
            // Also called by position: username first, email third, password sixth and phone
            // eighth, with slots two, four, five and seven left null.
            return AuthRequest(UserData(username, null, email, null, null, password, null, phone))
        }

        fun fromToken(deviceId : String?) : AuthRequest {
            return AuthRequest(UserData.fromToken(deviceId))
        }

        fun fromSocialData(data: Token): AuthRequest {
            // Only the access token of the social Token is forwarded, and nothing else from it
            // goes into the request.
            return AuthRequest(UserData.fromSocialData(data.accessToken))
        }

        fun fromMagicLink(magicLinkData: MagickLinkData) : AuthRequest {
            // The magic link supplies both the code and the verification token, and they are
            // passed in that order.
            return AuthRequest(UserData.fromMagicLink(magicLinkData.code, magicLinkData.verificationToken))
        }

        fun fromVerification(verificationToken: String, code: String): AuthRequest {
            return AuthRequest(UserData.fromVerification(verificationToken, code))
        }

        fun fromAccount(accountId: String?, deviceId: String?) : AuthRequest {
            return AuthRequest(UserData.fromAccount(accountId, deviceId))
        }

        fun fromSignUp(email: String?, phone: String?, deviceId: String?) : AuthRequest{
            return AuthRequest(UserData.fromSignUp(email, phone, deviceId))
        }

        fun forContestRegistration(fullName: String, phone: String, email: String, comment: String): AuthRequest {
            // Named arguments are used here, so the order of UserData's parameters does not matter
            // for this call.
            return AuthRequest(UserData(fullName = fullName, phone = phone, email = email, comment = comment))
        }

    }

}
