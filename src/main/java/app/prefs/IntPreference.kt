/*
 * Exposes a stored int as a DebugOption, read through getInt with the given default.
 */
package app.prefs

class IntPreference constructor(
    private val preferences: PreferencesWrapper,
    key: String,
    private val defaultValue: Int
) : DebugOption<Int>(preferences, key, { preferences.getInt(it, defaultValue) })
