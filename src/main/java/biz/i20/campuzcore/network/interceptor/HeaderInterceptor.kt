/*
 * Builds each request's headers from the protobrain settings and the settings manager: the key,
 * debug flag and fingerprint always, an Authorization header only while logged in, and a workspace
 * header only when a non-blank workspace id is stored.
 */
package biz.i20.campuzcore.network.interceptor

import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the API key, fingerprint, authorization and workspace headers to every request.
 */
class HeaderInterceptor(
    private val protobrainSettingsManager: ProtobrainSettings
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val androidId = ZalveroUtil.getFingerprint();

        var request = chain.request().newBuilder()
                .addHeader("X-API-KEY", API_KEY)
                .addHeader("x-api-ignore-async", protobrainSettingsManager.isDebugRequests.toString())
                .addHeader("X-API-Fingerprint",androidId)

        if (protobrainSettingsManager.isLoggedIn) {
            val tokenType = protobrainSettingsManager.tokenType
            val token = protobrainSettingsManager.accessToken

            // Joins token type and token with a space, e.g. type Bearer and token abc give Bearer
            // abc.
            request = request.addHeader(
                "Authorization",
                "$tokenType $token"
            )

        }



        SettingsManager.getInstance().getFireWorkspaceId2()?.let { it ->
            if (it.isNotBlank()) {
                // The builder is changed in place, so the header added inside let still reaches
                // the request built below.
                request.addHeader("X-Api-Workspace", it)
            }
        }

        val newRequest = request
                .build()

        return chain.proceed(newRequest)
    }

    companion object {
        private const val API_KEY = "YOUR_API_KEY"
    }

}
