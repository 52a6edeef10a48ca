package app.prefs

/**
 * A stored setting the debug sheet lists: [name] is its key, [value] is read through the reader
 * and written to the store. Null means not set: assigning null removes the stored value. An
 * option without store, key or reader holds nothing.
 */
open class DebugOption<T>(
    private val store: PreferencesWrapper?,
    private val key: String?,
    private val reader: ((String) -> T)?,
) {
    val name: String
        get() = key.orEmpty()

    var value: T?
        get() = key?.let { reader?.invoke(it) }
        set(newValue) {
            key?.let { store?.putValue(it, newValue) }
        }
}
