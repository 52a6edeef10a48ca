/*
 * Stores language and notification preferences in the private settings SharedPreferences file, and
 * property delegates read and write each key.
 */
package biz.i20.campuzcore.settings

import android.content.Context
import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.language.Language
import java.util.Locale

internal class LanguageSettings(
    private val ctx: Context,
) : PreferencesWrapper(ctx.getSharedPreferences(
    "settings",
    Context.MODE_PRIVATE
)) {

    /**
     * The default argument calls pickDefaultLanguage once, while the instance is being
     * constructed.
     */
    var currentLanguage: String by stringPreference(
        "PREF_CURRENT_LANGUAGE",
        pickDefaultLanguage().machineName
    )

    var pushNotificationsEnabled: Boolean by booleanPreference(
        "PREF_PUSH_NOTIFICATIONS_ENABLED", true
    )

    /**
     * enables or disables showing of event notifications
     */
    var eventNotificationsEnabled: Boolean by booleanPreference(
        "PREF_EVENT_NOTIFICATIONS_ENABLED", true
    )

    /**
     * enables or disables ability to add event to calendar
     */
    var eventToCalendarEnabled: Boolean by booleanPreference(
        "PREF_EVENTS_ADD_TO_CALENDAR_ENABLED"
    )

    /**
     * Empty by default, which differs from any non-empty system language, so
     * LanguageManager.isLanguageChanged reports true until rememberSystemLanguage stores a value.
     */
    var prevLanguage: String by stringPreference(
        "PREF_PREVIOUS_LANGUAGE",
        ""
    )


    /**
     * язык по умолчанию: английский для katar, иначе автоматический
     */
    private fun pickDefaultLanguage(): Language {
        return if (ZalveroUtils2.isCurrentProject("katar")) {
            // Катар имеет английский по умолчанию
            LanguageCatalog.english
        } else {
            LanguageCatalog.createAutoLanguage(ctx)

        }

    }
    fun getSystemLanguage(): String {
        // Returns the language code of the JVM default Locale, which applyLocale may have
        // replaced, for example kk after applyLocale is called with kk.
        return Locale.getDefault().language
    }

    fun rememberSystemLanguage() {
        prevLanguage = getSystemLanguage()
    }
}
