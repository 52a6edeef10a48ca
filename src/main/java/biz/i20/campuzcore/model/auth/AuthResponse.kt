/*
 * Gson model of the authentication reply. The nested types mirror the authorization, user and
 * protobrain objects, and settings stays raw JSON. Two computed properties pick out what callers
 * need: authorizationHeader joins the access token's type and value into one string, and
 * refreshToken reads the user's refresh token. Both return null when the object they depend on is
 * absent. The class extends the shared base Response type.
 */
package biz.i20.campuzcore.model.auth

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as BaseResponse

class AuthResponse(@SerializedName("authorization") val authorization: Authorization? = null,
                   @SerializedName("user") val user: User? = null,
                   @SerializedName("protobrain") val protoBrain: ProtoBrain? = null,
                   @SerializedName("settings") val settings: JsonObject? = null
) : BaseResponse() {

    class Authorization(@SerializedName("access_token") val accessToken: Token? = null) {
        class Token(@SerializedName("token_type") val tokenType:String = "",
                    @SerializedName("expires_in") val expiresIn:Long = 0,
                    @SerializedName("value") val value:String = "")
    }

    class User(@SerializedName("id") val userId:Int = 0,
               @SerializedName("refresh_token") val refreshToken:String = "",
               @SerializedName("display_name") val displayName:String = "",
               @SerializedName("name") val name: String = "",
               @SerializedName("surName") val surName: String = "",
               @SerializedName("username") val userName: String = "",
               @SerializedName("profession") val profession: String = "",
               @SerializedName("job") val job: String = "",
               @SerializedName("company") val company: String = "",
               @SerializedName("is_new_user") val isNewUser: Boolean = false,
               @SerializedName("roleId") val roleId: Int = 0)

    /**
     * A separate token set from the protobrain object. Neither computed property below reads it.
     */
    class ProtoBrain(@SerializedName("access_token") val accessToken:String? = null,
                    @SerializedName("refresh_token") val refreshToken:String? = null,
                    @SerializedName("token_type") val tokenType:String? = null)

    /**
     * Type and value are joined with one space, so token_type "Bearer" and value "abc" give
     * "Bearer abc". The result is null when authorization or its access_token is missing.
     */
    val authorizationHeader: String?
        get() {
            authorization?.let {
                if (it.accessToken != null)
                    return String.format("%s %s",
                            authorization.accessToken!!.tokenType,
                            authorization.accessToken.value)
                else
                    return null
            }
            return null
        }

    /**
     * Taken from the user object, not from protoBrain's own refresh_token. It is null only when
     * user is absent.
     */
    val refreshToken: String?
        get() {
            user?.let {
                return user.refreshToken
            }

            return null
        }

    companion object
}
