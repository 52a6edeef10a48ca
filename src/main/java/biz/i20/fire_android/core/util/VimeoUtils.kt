/*
 * Tells whether a URL's host is vimeo.com or one of its subdomains, in any letter case;
 * notvimeo.com does not match.
 */
package biz.i20.fire_android.core.util

import android.net.Uri

object VimeoUtils {

    fun isVimeoUrl(url: String?): Boolean {
        val host = url?.let { Uri.parse(it).host }?.lowercase() ?: return false
        return host == "vimeo.com" || host.endsWith(".vimeo.com")
    }
}
