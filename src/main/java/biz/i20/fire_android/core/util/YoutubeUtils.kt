/*
 * Recognises YouTube links and pulls the video id out of them. getYoutubeVideoId first checks the
 * host with isYoutubeUrl, then picks the id from the path or the query, depending on the link's
 * form.
 */
package biz.i20.fire_android.core.util

import android.net.Uri

object YoutubeUtils {

    /**
     * Hosts are compared exactly, so a YouTube subdomain missing from this set is not treated as a
     * YouTube link.
     */
    private val hosts = setOf("youtube.com", "www.youtube.com", "m.youtube.com", "youtu.be", "www.youtube-nocookie.com")

    fun isYoutubeUrl(url: String?): Boolean {
        // A null URL, or one that parses without a host, gives false before any lookup.
        val host = url?.let { Uri.parse(it).host } ?: return false
        return host.lowercase() in hosts
    }

    /**
     * The video id of youtu.be/ID, youtube.com/watch?v=ID, /embed/ID, /shorts/ID and /live/ID
     * links; null for other links.
     */
    fun getYoutubeVideoId(url: String?): String? {
        if (!isYoutubeUrl(url)) return null
        val uri = Uri.parse(url)
        val segments = uri.pathSegments
        return when {
            uri.host.equals("youtu.be", ignoreCase = true) -> segments.firstOrNull()
            segments.firstOrNull() == "watch" -> uri.getQueryParameter("v")
            // At least two segments are needed: /embed/xyz gives "xyz", but /embed alone gives
            // null. The takeIf below also turns an empty id, such as watch?v=, into null.
            segments.size >= 2 && segments[0] in setOf("embed", "shorts", "live", "v") -> segments[1]
            else -> null
        }?.takeIf { it.isNotBlank() }
    }
}
