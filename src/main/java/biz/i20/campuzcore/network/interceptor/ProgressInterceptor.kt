/*
 * Wraps each response body in a ProgressResponseBody so bytes read are reported as the body is
 * consumed. Only requests whose path contains /project/info report to the launch screen progress
 * watcher; all others get a listener that does nothing. Progress therefore follows how fast the
 * caller reads the body, not when the request was sent.
 */
package biz.i20.campuzcore.network.interceptor

import biz.i20.campuzcore.ui.activity.LaunchScreenProgressWatcher
import biz.i20.campuzcore.util.ProgressListener
import biz.i20.campuzcore.util.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor : Interceptor {

    companion object {
        /**
         * Share of launch progress given to this download: progress is 0.33 times bytesRead over
         * contentLength, so reading half of a 2000-byte body emits 0.165.
         */
        private const val progressFraction = 0.33f
        private fun reportProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
            val progress = progressFraction * (bytesRead.toFloat() / contentLength.toFloat())
            LaunchScreenProgressWatcher.emitProgress(progress)
        }

        private fun reportProgressNoop(bytesRead: Long, contentLength: Long, done: Boolean) = Unit

    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val progressListener = request.url().encodedPath()
            .let { path ->
                when {
                    path.contains("/project/info") -> ProgressListener { bytesRead, contentLength, done ->
                        reportProgress(
                            bytesRead,
                            contentLength,
                            done
                        )
                    }
                    else -> ProgressListener { bytesRead, contentLength, done ->
                        reportProgressNoop(
                            bytesRead,
                            contentLength,
                            done
                        )
                    }
                }
            }

        val originalResponse = chain.proceed(request)
        // A response with no body keeps a null body, which the rebuilt response accepts.
        val responseBody = originalResponse.body()?.let {
            ProgressResponseBody(it, progressListener)
        }

        return originalResponse.newBuilder()
            .body(responseBody)
            .build()
    }

}
