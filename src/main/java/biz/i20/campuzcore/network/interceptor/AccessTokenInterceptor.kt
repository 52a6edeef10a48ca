/*
 * Attaches the stored access token to each request and, when a JSON response reports an expired
 * token, refreshes it with a synchronous call and retries the request once. The error code comes
 * from a size-limited copy of the body read by extractErrorCode, which the device-registration
 * interceptor reuses. The retry calls addAccessToken again after the refresh result is saved, so
 * it carries whatever getAccessToken2 returns after that save. A blank or expired refresh token
 * schedules an id refresh and fails the call with an IOException.
 */
package biz.i20.campuzcore.network.interceptor

import biz.i20.campuzcore.api.AuthApi
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.model.auth.RefreshTokenRequest
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.util.JsonUtil
import okhttp3.Response
import java.io.IOException
import okhttp3.Interceptor
import timber.log.Timber

class AccessTokenInterceptor(
    private val userManager: UserManager,
    private val zalveroApi: ZalveroApiManager,
    private val authApi: AuthApi
) : Interceptor {

    companion object {
        /**
         * Returns the body's error code, or -1 when the body is larger than 10240 bytes or the
         * parse gives no error code. Requesting one byte more than the limit exposes an oversized
         * body: a 500-byte body buffers 500 bytes and is parsed, a 12000-byte body buffers 10241
         * and gives -1. Reading from a clone leaves the buffered bytes in the source, so the
         * caller still receives the full body.
         */
        fun extractErrorCode(request: okhttp3.Request, resultBody: okhttp3.ResponseBody): Int {
            val source = resultBody.source()
            source.request(10240L + 1)
            val okioBuffer = source.buffer
            if (okioBuffer.size() > (10240)) { // 10KB
                // do not try to get result if buffer greater then 10KB
                return -1
            }
            Timber.d("Extracting buffer from url=${request.url()}, bufferSize=${okioBuffer.size()}")
            val body = okioBuffer.clone().readUtf8()
            val response = JsonUtil.fromJson(body, biz.i20.data.network.response.Response::class.java)
            return response?.error?.code ?: -1
        }
    }

    private fun addAccessToken(request: okhttp3.Request): okhttp3.Request {
        val authToken = userManager.getAccessToken2()

        return request.newBuilder()
            .header("X-Api-Authorization", authToken)
            .build()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val request = addAccessToken(originalRequest)
        val originResponse = chain.proceed(request)

        val resultBody = originResponse.body()!!
        // Only bodies whose media type contains json, such as application/json, are checked for an
        // expired token; all others are returned as they came.
        val contentType = resultBody.contentType()?.let { "${it.type()}/${it.subtype()}" }
        if (contentType != null) {
            if (contentType.contains("json")) {
                val errorCode = extractErrorCode(request, resultBody)
                //Check token expiry
                if (errorCode == 401 || errorCode == 40103) {

                    Timber.tag("ACCESS_TOKEN_INTERCEPT").d("access token is expired")

                    val refreshToken = userManager.getRefreshToken2()

                    // No refresh is possible without a refresh token; the response is closed
                    // before throwing so its connection is released.
                    if (refreshToken.isBlank()) {
                        userManager.scheduleIdRefresh()
                        originResponse.close()
                        throw IOException()
                    }

                    //Synchronous call
                    val refreshResponse =
                        authApi.refreshToken(RefreshTokenRequest(refreshToken)).execute()
                            .let { it.body() ?: it.errorBody()?.string()?.let { e -> JsonUtil.fromJson(e, biz.i20.campuzcore.model.auth.AuthResponse::class.java) } }


                    // Error 40104 is logged as an expired refresh token: an id refresh is
                    // scheduled and the call fails. With no result the original response is
                    // returned; any other result is saved as the new auth state.
                    if (refreshResponse?.error?.code == 40104) {
                        Timber.tag("ACCESS_TOKEN_INTERCEPT").d("refresh token is expired")
                        userManager.scheduleIdRefresh()
                        originResponse.close()
                        throw IOException()
                    } else if (refreshResponse == null) {
                        return originResponse
                    } else {
                        Timber.tag("ACCESS_TOKEN_INTERCEPT").d("access token is refreshed")
                        //Save auth results
                        zalveroApi.saveAuthResult(refreshResponse)
                        // OkHttp requires the earlier response to be closed before the chain
                        // proceeds again. The retried response is returned as is, so a second
                        // expiry is not refreshed again.
                        originResponse.close()
                        //Do the original request with updated token
                        return chain.proceed(addAccessToken(request))
                    }
                }
            }
        }

        return originResponse
    }
}
