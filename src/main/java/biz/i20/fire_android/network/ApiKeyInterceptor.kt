/*
 * OkHttp interceptor that adds an x-api-key header to each request and then passes it on. The key
 * comes from a ResourceApiKeyProvider built on the app context.
 */
package biz.i20.fire_android.network

import biz.i20.fire_android.api.ApiKeyProvider
import biz.i20.fire_android.api.ResourceApiKeyProvider
import biz.i20.fire_android.app.FireApp
import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor : Interceptor {
    /**
     * Built once when the interceptor is constructed, so FireApp.application must already be
     * available at that point.
     */
    private val apiKeyResolver: ApiKeyProvider = ResourceApiKeyProvider(FireApp.application.getAppContext())

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder().addHeader("x-api-key", apiKeyResolver.getApiKey()).build()

        return chain.proceed(newRequest)
    }
}
