/*
 * Exposes a stored int as a DebugOption, read through getInt without passing a default.
 */
package app.prefs

class IntPreferenceZeroDefault constructor(
    private val preferences: PreferencesWrapper,
    key: String
) : DebugOption<Int>(preferences, key, { preferences.getInt(it) })
