package app.prefs

/**
 * A stored multi-line text.
 */
class TextOption(store: PreferencesWrapper, key: String) :
    DebugOption<String?>(store, key, { store.getString(it) })
