/*
 * Sends the ETag stored for the request's full URL as If-None-Match, so the server can answer 304
 * Not Modified when the content is unchanged; a missing or blank ETag leaves the request as it
 * was.
 */
package biz.i20.campuzcore.network.interceptor

import biz.i20.campuzcore.network.EtagStore
import okhttp3.Interceptor
import okhttp3.Response

class EtagInterceptor(private val etagStorage: EtagStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val url = originalRequest.url().toString()
        val requestBuilder = originalRequest.newBuilder()

        etagStorage.getEtag(url)?.let {
            if (it.isNotBlank()) {
                requestBuilder.header("If-None-Match", it)
            }
        }

        val originRequest = requestBuilder.build()

        return chain.proceed(originRequest)
    }

}
