/*
 * Adds an Authorization: Bearer header, using the access token from a UserManager session, to each
 * request.
 */
package biz.i20.fire_android.network

import biz.i20.fire_android.session.UserManager
import biz.i20.fire_android.session.UserSession
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    private val tokenProvider: UserSession = UserManager()

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val accessToken = tokenProvider.accessToken

        // With an empty token the request goes out with no Authorization header at all, rather
        // than a bare "Bearer " value.
        if (accessToken.isEmpty()) {
            return chain.proceed(originalRequest)
        }

        val newRequest = originalRequest.newBuilder().addHeader("Authorization", "Bearer " + accessToken).build()

        return chain.proceed(newRequest)
    }
}
