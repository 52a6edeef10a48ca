/*
 * Exposes a stored boolean as a DebugOption, read through getBool with the given default.
 */
package app.prefs

class BooleanPreference constructor(
    private val preferences: PreferencesWrapper,
    key: String,
    private val defaultValue: Boolean
) : DebugOption<Boolean>(preferences, key, { preferences.getBool(it, defaultValue) })
