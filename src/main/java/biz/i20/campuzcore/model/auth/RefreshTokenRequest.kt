package biz.i20.campuzcore.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Body of the token refresh call.
 */
class RefreshTokenRequest(@SerializedName("refresh_token") val refreshToken: String)
