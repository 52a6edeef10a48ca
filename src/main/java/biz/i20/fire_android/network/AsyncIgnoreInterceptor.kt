/*
 * Adds the header X-Api-Ignore-Async: true to every request that passes through this OkHttp
 * interceptor.
 */
package biz.i20.fire_android.network

import okhttp3.Interceptor
import okhttp3.Response

class AsyncIgnoreInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
            chain.request()
                    .newBuilder()
                    .addHeader("X-Api-Ignore-Async", "true")
                    .build())
}
