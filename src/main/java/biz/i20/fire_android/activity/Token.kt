/*
 * A Gson-decoded token response holding access and refresh token strings, an expires_in number, a
 * token type and an error description, all defaulting to zero or empty.
 */
package biz.i20.fire_android.activity

import biz.i20.fire_android.api.ErrorResponse
import com.google.gson.annotations.SerializedName

class Token : ErrorResponse() {
    @SerializedName("expires_in")
    private var expiresIn: Long = 0

    @SerializedName("access_token")
    var accessToken: String = ""

    @SerializedName("refresh_token")
    var refreshToken: String = ""

    @SerializedName("token_type")
    private var tokenType: String = ""

    @SerializedName("error_description")
    private var errorDescription: String = ""
}
