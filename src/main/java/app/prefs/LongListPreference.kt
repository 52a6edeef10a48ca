/*
 * Exposes a stored list of longs as a DebugOption, read through getLongList.
 */
package app.prefs

class LongListPreference constructor(
    private val preferences: PreferencesWrapper,
    key: String
) : DebugOption<List<Long>>(preferences, key, { preferences.getLongList(it) })
