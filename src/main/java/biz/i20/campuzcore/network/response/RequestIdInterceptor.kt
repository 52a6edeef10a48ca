/*
 * OkHttp interceptor that tags each outgoing request with an X-API-REQUEST-ID header, filled from
 * a random string, before passing it down the chain.
 */
package biz.i20.campuzcore.network.response

import biz.i20.campuzcore.util.RandomStringGenerator
import okhttp3.Interceptor
import okhttp3.Response

class RequestIdInterceptor : Interceptor {

    /**
     * One generator per interceptor instance, reused for every request it handles.
     */
    private val requestIds = RandomStringGenerator()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
                .addHeader("X-API-REQUEST-ID", requestIds.nextString())
                .build()
        return chain.proceed(request)
    }

}
