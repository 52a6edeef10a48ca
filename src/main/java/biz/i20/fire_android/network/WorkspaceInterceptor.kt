/*
 * Adds an X-Api-Workspace-Id header whose value is AppConfig.appName(). The request is sent
 * unchanged when that name is empty.
 */
package biz.i20.fire_android.network

import biz.i20.fire_android.app.AppConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class WorkspaceInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The name is read on every request rather than cached in the interceptor.
        val workspaceId = AppConfig.appName()
        val request = chain.request()

        return if (workspaceId.length > 0) {
            val completeUrl = request.newBuilder().addHeader("X-Api-Workspace-Id", workspaceId).build()
            chain.proceed(completeUrl)
        } else {
            chain.proceed(request)
        }
    }
}
