/*
 * Receives cumulative bytes read, total length, and an end-of-stream flag.
 */
package biz.i20.campuzcore.util

fun interface ProgressListener {
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
