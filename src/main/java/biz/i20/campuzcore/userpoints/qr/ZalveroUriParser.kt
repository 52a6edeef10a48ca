/*
 * Reads user identifiers out of the app's own links; the expected scheme is read from settings on
 * each access.
 */
package biz.i20.campuzcore.userpoints.qr

import android.net.Uri
import biz.i20.campuzcore.settings.SettingsManager

object ZalveroUriParser {

    private val zalveroScheme: String
        get() = SettingsManager.current().zalveroScheme

    fun parseUserId(text: String): Int? {
        val uri = parseZalveroUri(text) ?: return null
        val pathSegments = uri.pathSegments
        // For <scheme>://content/user/42 the path contains user and has two segments, so the
        // result is 42. Otherwise the applicationUserId query value is used, and a non-numeric
        // value gives null.
        return when {
            uri.path?.contains("user") == true
                    && pathSegments.size >= 2 -> {
                pathSegments[1].toIntOrNull()
            }
            uri.queryParameterNames.contains("applicationUserId") -> {
                uri.getQueryParameter("applicationUserId")?.toIntOrNull()
            }
            else -> null
        }
    }

    fun parseUniqueNumberFromUri(text: String): Int {
        val uri = Uri.parse(text)
        // <scheme>://content/user?uniqueNumber=123 gives 123. A missing or non-numeric value, or a
        // different scheme, host or path, throws UniqueNumberParseException.
        return if (uri.scheme == zalveroScheme && uri.host == "content"
                && uri.path?.contains("user") == true) {
            uri.getQueryParameter("uniqueNumber")?.toIntOrNull()
                    ?: throw UniqueNumberParseException()
        } else throw UniqueNumberParseException()
    }

    fun parseZalveroUri(text: String): Uri? {
        val uri = try {
            Uri.parse(text)
        } catch (e: Exception) {
            null
        } ?: return null
        // && binds before ||, so any link carrying applicationUserId is accepted whatever its
        // scheme or host.
        return if (uri.scheme == zalveroScheme && uri.host == "content"
                || uri.queryParameterNames.contains("applicationUserId")) uri else null
    }
}
