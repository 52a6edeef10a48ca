/*
 * Keeps the user's tokens and id in a private preferences file and exposes them through
 * UserSession. Login state is derived from the access token rather than stored.
 */
package biz.i20.fire_android.session

import android.content.Context
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.activity.Token
import app.prefs.PreferencesWrapper

/**
 *
 *
 * Manages user information
 */
class UserManager : PreferencesWrapper(FireApp.instance.application.getSharedPreferences("USER_MANAGER", Context.MODE_PRIVATE)),
    UserSession {


    fun saveAuthData(authData: Token) {
        putString(PREFS_ACCESS_TOKEN, authData.accessToken)
        putString(PREFS_REFRESH_TOKEN, authData.refreshToken)
    }

    override val isLoggedIn: Boolean
        get() = !accessToken.isBlank()

    override val accessToken: String
        get() = getString(PREFS_ACCESS_TOKEN) ?: ""

    override val userId: Int
        get() = getInt(PREF_USER_ID, 0)

    companion object {
        const val PREF_USER_ID = "PREF_USER_ID"
        const val PREFS_ACCESS_TOKEN = "PREFS_ACCESS_TOKEN"
        const val PREFS_REFRESH_TOKEN = "PREFS_REFRESH_TOKEN"
    }
}
