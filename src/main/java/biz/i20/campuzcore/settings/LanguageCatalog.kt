/*
 * Defines the languages the app can offer and builds the selectable list, which varies by current
 * project.
 */
package biz.i20.campuzcore.settings

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.language.Language

object LanguageCatalog {

    /**
     * Lazy, so the localized label is read from the app context on first access rather than when
     * the object is created.
     */
    private val autoLanguageLazy = lazy {
        Language(
            "auto",
            appContext().getString(R.string.language_auto)
        )
    }

    val autoLanguage
        by autoLanguageLazy

    private val russian = Language("ru", "Русский")

    val english = Language("en", "English")

    val kazakh = Language("kk", "Қазақ")

    fun getAllLanguages(): Map<String, Language> {
        val list = mutableListOf(
            autoLanguage,
            russian
        )
        // Project nurotan gets Kazakh as its third choice, and every other project gets English.
        if (ZalveroUtils2.isCurrentProject("nurotan")) {
            list.add(kazakh)
        } else {
            list.add(english)
        }
        // Keyed by machine name; associateBy keeps insertion order, so the auto entry comes first.
        return list.associateBy {
            it.machineName
        }
    }

    fun createAutoLanguage(ctx: Context): Language {
        return Language(
            "auto",
            ctx.getString(R.string.language_auto)
        )
    }

}
