/*
 * Exposes a stored long as a DebugOption, read through getLong with the given default.
 */
package app.prefs

class LongPreference constructor(
    private val preferences: PreferencesWrapper,
    key: String,
    private val defaultValue: Long
) : DebugOption<Long>(preferences, key, { preferences.getLong(it, defaultValue) })
