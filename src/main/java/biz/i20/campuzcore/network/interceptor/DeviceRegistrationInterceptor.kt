/*
 * Makes sure the device is registered with the server before a request goes out, and registers it
 * again when a response says the device is unknown. maybeRegister decides from the stored flags;
 * registerDevice sends the registration synchronously, records success through the api manager,
 * then hands the request to handleDeviceResponse, which runs it and checks the error code in its
 * body. A failed registration aborts the request with an IOException wrapping the HTTP error.
 */
package biz.i20.campuzcore.network.interceptor

import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.model.auth.DeviceInfo
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.util.ZalveroUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.HttpException

class DeviceRegistrationInterceptor(private val api: ZalveroApiManager) : Interceptor {

    companion object {
        /**
         * Error code in a JSON body meaning the server has no record of this device.
         */
        private const val HTTP_ERROR_DEVICE_NOT_FOUND = 40499
    }

    private fun maybeRegister(
        chain: Interceptor.Chain, forceRegister: Boolean
    ): Response {
        val settings = SettingsManager.getInstance()
        val isPush = settings.isPushEnabled()
        val hasToken = api.getPushToken().isNotBlank()
        val isDeviceRegistered = api.isDeviceRegistered()
        val isPushTokenSent = api.isTokenSent()

        // Registers when the device was never registered, when pushes are on and a token exists
        // that was not yet sent, or when forced; e.g. registered, push on, token present but not
        // sent leads to registration so the token is delivered.
        return if (!isDeviceRegistered || (isPush && !isPushTokenSent && hasToken) || forceRegister) {
            registerDevice(chain, hasToken)
        } else {
            handleDeviceResponse(chain)
        }
    }

    private fun handleDeviceResponse(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        var originResponse = chain.proceed(originalRequest)

        val resultBody = originResponse.body()!!
        val contentType = resultBody.contentType()?.let { "${it.type()}/${it.subtype()}" }
        if (contentType != null) {
            if (contentType.contains("json")) {
                val errorCode =
                    AccessTokenInterceptor.extractErrorCode(
                        originalRequest,
                        resultBody
                    )
                // the server does not know this device: register it again
                if (errorCode == HTTP_ERROR_DEVICE_NOT_FOUND) {
                    // Closed before the chain runs again, since the request is sent once more
                    // after re-registering.
                    originResponse.close()
                    originResponse = maybeRegister(chain, true)
                }
            }
        }

        return originResponse
    }

    private fun registerDevice(
        chain: Interceptor.Chain, tokenPresent: Boolean
    ): Response {
        val context = appContext()
        val deviceInfo = DeviceInfo.create(
            context, ZalveroUtil.getFingerprint(), api.getPushToken()
        )
        val result = api.registerDevice(deviceInfo).execute()
        if (result.isSuccessful) {
            // The token-sent flag is set only when a token went with the registration, so a device
            // registered without a token registers again once pushes are on and a token appears.
            if (tokenPresent) {
                api.setPushTokenSent(true)
            }
            api.setDeviceRegistered(true)
        } else {
            throw IOException(HttpException(result))
        }

        return handleDeviceResponse(chain)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return maybeRegister(chain, false)
    }
}
