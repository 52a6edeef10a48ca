/*
 * OkHttp interceptor that stamps each SaaS request with three headers: an Api-key authorization
 * taken from ServerDefaults, a fingerprint from ZalveroUtil, and the device language.
 */
package biz.i20.campuzcore.network.saas

import biz.i20.campuzcore.auth.session.settings.defaults.ServerDefaults as KeyManager
import biz.i20.campuzcore.util.ZalveroUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class HeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = with(chain) {
        // Read on every call, so a locale change shows up on the next request; a device set to
        // German sends "de".
        val language = Locale.getDefault().language
        val request = request().newBuilder()
                .addHeader("Authorization", "Api-key ${KeyManager.apiKey()}")
                .addHeader("X-API-Fingerprint", ZalveroUtil.getFingerprint())
                .addHeader("X-API-Language", language)
                .build()
        proceed(request)

    }

}
