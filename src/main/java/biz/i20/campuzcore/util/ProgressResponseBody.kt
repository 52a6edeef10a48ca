/*
 * Wraps an OkHttp response body so reads through its source report cumulative progress to a
 * listener; length and type come straight from the wrapped body.
 */
package biz.i20.campuzcore.util

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: ProgressListener
) : ResponseBody() {

    /**
     * Created lazily once, so repeated source() calls share one counting stream and one running
     * total.
     */
    private val bufferedSource: Lazy<BufferedSource> = lazy {
        Okio.buffer(responseBody.source().progressSource())
    }

    private fun Source.progressSource(): Source {
        return object : ForwardingSource(this) {
            var totalBytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                return super.read(sink, byteCount).also { bytesRead ->
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                    val contentLength = responseBody.contentLength()
                    // Callbacks fire only for a known positive length; the end-of-stream read
                    // returns -1, adds nothing, and reports done.
                    if (contentLength > 0)
                        progressListener.onProgress(totalBytesRead, contentLength, bytesRead == -1L)
                }
            }
        }
    }

    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun source(): BufferedSource = bufferedSource.value
}
