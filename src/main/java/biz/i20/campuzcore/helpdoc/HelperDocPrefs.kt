/*
 * Keeps the help document and the about page as raw JSON strings in a private SharedPreferences
 * file, each read and written through a pref delegate.
 */
package biz.i20.campuzcore.helpdoc

import android.content.Context
import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.paging.getApplicationInstance

class HelperDocPrefs :
    PreferencesWrapper(getApplicationInstance().application.getSharedPreferences("SaasDirtyHackStorage", Context.MODE_PRIVATE)) {
    var helperDocJson by pref<String?>("helperDocJson")

    var aboutStaticJson by pref<String?>("aboutStaticJson")
}
