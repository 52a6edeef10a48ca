/*
 * Adds the device fingerprint and an Api-key Authorization header, built from the app instance's
 * apiKey, to every request; addHeader appends rather than replaces, so an existing header of the
 * same name is kept alongside.
 */
package biz.i20.campuzcore.network.interceptor

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtil
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(private val appInstance: AppInstance) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val androidId = ZalveroUtil.getFingerprint();
        val apiKey = appInstance.getInstanceInfo().apiKey;

        val newRequest = chain.request().newBuilder()
            .addHeader("X-API-Fingerprint", androidId)
            .addHeader("Authorization", "Api-key $apiKey")
            .build()

        return chain.proceed(newRequest)
    }
}
