/*
 * Reads and applies the user's language choice. Stored values come from LanguageSettings.
 * applyLocale rewrites the default Locale and the resource configuration. changeLanguage persists
 * a new choice, clears network and event-stream state, then restarts the process through the
 * launch screen.
 */
package biz.i20.campuzcore.settings

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.stream.EventStreamRepository
import biz.i20.campuzcore.ui.activity.LaunchScreenActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import java.util.Locale

class LanguageManager internal constructor(
    private val settingsManager: LanguageSettings,
) {

    fun getSystemLanguage(): String {
        return settingsManager.getSystemLanguage()
    }

    fun getCurrentLanguage(c: Context): String {
        //котлин не даст нулл
        return settingsManager.currentLanguage
    }

    fun getPrevLanguage(): String {
        return settingsManager.prevLanguage
    }

    fun isLanguageChanged(): Boolean {
        // getSystemLanguage reads Locale.getDefault(), which applyLocale overwrites, so once a
        // fixed language has been applied this compares against that language rather than the
        // device's.
        return getPrevLanguage() != getSystemLanguage()
    }

    fun resetToSystemLanguage() {
        settingsManager.rememberSystemLanguage()
    }

    fun wrapContext(c: Context): Context {
        //obtain current language
        val langMachineName = getCurrentLanguage(c)
        return applyLocale(c, langMachineName)
    }

    fun changeLanguage(context: Context, localeMachineName: String) {
        // Persisted before the restart so the new process reads this choice from preferences.
        settingsManager.currentLanguage = localeMachineName
        applyLocale(context, localeMachineName)
        //очистить все ETAGи
        ZalveroApiManager.getInstance().clearEtags()
        EventStreamRepository.release()

        //Запустить с Ноля
        val restartIntent = Intent(context, LaunchScreenActivity::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        // Kills and relaunches the process, and the flags start a fresh task with no old
        // activities.
        ProcessPhoenix.triggerRebirth(context, restartIntent)
    }

    private fun applyLocale(context: Context, localeMachineName: String): Context {
        var localizedContext = context
        // For the auto language nothing changes and the given context is returned as is.
        if (localeMachineName != LanguageCatalog.createAutoLanguage(context).machineName) {
            val locale = Locale(localeMachineName)
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration = Configuration(resources.configuration)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(LocaleList(locale))
            } else {
                configuration.setLocale(locale)
            }

            localizedContext = context.createConfigurationContext(configuration)
            // Also changes the shared resources in place, so code still holding the original
            // context sees the new locale, not only the returned context.
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return localizedContext
    }


}
