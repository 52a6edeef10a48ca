/*
 * Declares the Retrofit endpoints for sign-in: requesting a phone code, posting credentials to the
 * auth resource in three variants, trading a code for a token at a caller-chosen URL, and renewing
 * a session with PUT.
 */
package biz.i20.campuzcore.api

import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.model.auth.AuthResponse
import biz.i20.campuzcore.model.auth.RefreshTokenRequest
import biz.i20.campuzcore.network.response.RequestCodeAnswer
import biz.i20.fire_android.activity.Token
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface AuthApi {

    /**
     * Wrapping the body in Response makes the Single emit even on a non-2xx status, so callers
     * check the status code themselves; mode is appended as a query parameter.
     */
    @POST("auth")
    fun authorize(@Body authorizeAction: AuthRequest,
                  @Query("mode") mode: String) : Single<Response<AuthResponse>>

    @GET("user/code")
    fun getVerificationCode(@Query("phone_number") phone: String) : Single<RequestCodeAnswer>

    @POST("auth")
    fun authorizeWithoutMode(@Body authorizeAction: AuthRequest) : Single<Response<AuthResponse>>

    @FormUrlEncoded
    @POST
    fun exchangeToken(@Url url: String,
                      @Field("client_id") clientId: String,
                      @Field("client_secret") clientSecret: String,
                      @Field("code") code: String,
                      @Field("grant_type") grantType: String) : Single<Response<Token>>

    /**
     * Returns a Retrofit Call instead of a Single, so nothing is sent until the caller executes or
     * enqueues it.
     */
    @PUT("auth")
    fun refreshToken(@Body refreshToken: RefreshTokenRequest) : Call<AuthResponse>

    @POST("auth?force=true")
    fun forceAuthorize(@Body authorizeAction: AuthRequest) : Single<Response<AuthResponse>>
}
