/*
 * Builds the content URI for the signed-in user from UserSession and SettingsManager, plus a
 * variant that adds a loyalty code. Each call starts from a fresh builder.
 */
package biz.i20.campuzcore.util

import android.net.Uri
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.`object`.wrapper.AuthorInfo

object BaseUriBuilder {
    private fun buildBaseUri() : Uri.Builder {
        val userSession = UserSession.instance
        val userInfo = userSession.userInfo
        val path = userInfo.path.takeUnless { it.isBlank() }

        val userUniqNumber = userSession.myUniqueNumberOrLoad

        val builder : Uri.Builder
        if(path.isNullOrBlank()) {
            builder = Uri.Builder()
                .scheme(scheme)
                .authority("content")
                .appendEncodedPath("user/$userUniqNumber")
        }
        else {
            builder = Uri.Builder()
                .appendEncodedPath(path)
                .appendQueryParameter("applicationUserId", userUniqNumber.toString())
        }

        // Added only when myUniqueNumber is above zero.
        val uniqueNumber : Int? = userSession.myUniqueNumber.takeIf { it > 0 }?.toInt()
        uniqueNumber?.let { num : Int ->
            builder.appendQueryParameter("uniqueNumber", num.toString())
        }
        return builder
    }
    fun getBaseUri () : String {
        return buildBaseUri().build().toString()
    }


    fun getLoyaltyUri (loyalty: AuthorInfo): String {
        return buildBaseUri().appendQueryParameter("loyalty", loyalty.uniqueCode).build().toString()
    }

    private val scheme
        get() = SettingsManager.instance.urlScheme
}
