/*
 * Adds Connection: close to every request, asking the server to close the connection after the
 * response instead of keeping it for reuse.
 */
package biz.i20.campuzcore.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ConnectionCloseInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest = chain.request()

        val originIgnoreAsyncRequest = originalRequest.newBuilder()
            .addHeader("Connection", "close")
            .build()

        return chain.proceed(originIgnoreAsyncRequest)
    }
}
