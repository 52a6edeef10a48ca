/*
 * Exposes a stored list of ints as a DebugOption, read through getIntList.
 */
package app.prefs

class IntListPreference constructor(
    private val preferences: PreferencesWrapper,
    key: String
) : DebugOption<List<Int>>(preferences, key, { preferences.getIntList(it) })
