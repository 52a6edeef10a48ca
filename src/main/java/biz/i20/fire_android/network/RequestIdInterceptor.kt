/*
 * Tags each request with an X-API-REQUEST-ID header. One generator is reused across calls, and
 * nextString is called for each request.
 */
package biz.i20.fire_android.network

import biz.i20.campuzcore.util.RandomStringGenerator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestIdInterceptor : Interceptor {

    private val generator = RandomStringGenerator()

    override fun intercept(chain: Interceptor.Chain?): Response {
        val request = chain?.request()?.newBuilder()
                ?.addHeader("X-API-REQUEST-ID", generator.nextString())?.build()

        return chain!!.proceed(request as Request)
    }

}
