/*
 * Adds an x-api-fingerprint header to each request. Its value is the device's Android ID, which
 * CommonUtils.getAndroidId looks up anew on every call.
 */
package biz.i20.fire_android.network

import app.util.CommonUtils
import biz.i20.fire_android.app.FireApp
import okhttp3.Interceptor
import okhttp3.Response

class FingerprintInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
            chain
                    .request()
                    .newBuilder()
                    .addHeader("x-api-fingerprint", CommonUtils.getAndroidId(FireApp.application.getAppContext()))
                    .build())
}
