package biz.i20.campuzcore.auth.session

import android.content.Context
import biz.i20.campuzcore.paging.appContext
import app.prefs.PreferencesWrapper

/**
 * Kept in a private "debug" preferences file. The flag reads false until it is set.
 */
object DebugPreferences : PreferencesWrapper(appContext().getSharedPreferences("debug", Context.MODE_PRIVATE)) {
    fun isDebug() = getBool("IS_DEBUG", false)

    fun setDebug(isDebug: Boolean) {
        putValue("IS_DEBUG", isDebug)
    }

    /** The flag as a property, as the debug menu reads and sets it. */
    @get:JvmName("isDebugValue") @set:JvmName("setDebugValue")
    var isDebug: Boolean
        get() = isDebug()
        set(value) = setDebug(value)
}
