package biz.i20.campuzcore.auth.session.settings.defaults

import android.content.Context
import android.content.SharedPreferences
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo

/**
 * The server the app talks to before a SaaS instance is chosen: its address and API key.
 * Both are settings: the values stored in the "server_defaults" preferences, else the string
 * resources default_server_url and default_api_key. A run points them at its own machine.
 */
object ServerDefaults {
    private const val PREFS = "server_defaults"
    const val KEY_SERVER_URL = "server_url"
    const val KEY_API_KEY = "api_key"

    private val prefs: SharedPreferences
        get() = appContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * The user's session on this server (not on the instance chosen later), so it can decide which
     * instance is current without asking for it.
     */
    val session: UserManager
        get() = UserManager.getFor(AppInstanceInfoHolder(ZalveroInstanceInfo.fromSettings(appContext())))

    /**
     * Called at start: stores the built-in values for each setting that is not set yet.
     */
    fun init() {
        val ctx = appContext()
        val editor = prefs.edit()
        if (!prefs.contains(KEY_SERVER_URL)) editor.putString(KEY_SERVER_URL, ctx.getString(R.string.default_server_url))
        if (!prefs.contains(KEY_API_KEY)) editor.putString(KEY_API_KEY, ctx.getString(R.string.default_api_key))
        editor.apply()
    }

    /**
     * Called on logout: the user's session on this server ends; the address and key, settings, stay.
     */
    fun reset() = session.logout()

    fun serverUrl(): String = prefs.getString(KEY_SERVER_URL, null) ?: appContext().getString(R.string.default_server_url)

    fun apiKey(): String = prefs.getString(KEY_API_KEY, null) ?: appContext().getString(R.string.default_api_key)
}
