package biz.i20.campuzcore.util

import android.content.SharedPreferences
import app.prefs.PreferencesWrapper

/**
 * Stores a single Int under the "value" key.
 */
abstract class IntPreference(prefs: SharedPreferences) : PreferencesWrapper(prefs) {
    /**
     * Two instances over the same SharedPreferences share one stored value.
     */
    var value: Int
        get() = getInt("value")
        set(value) = setInt("value", value)
}
