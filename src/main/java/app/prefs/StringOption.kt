package app.prefs

import kotlin.reflect.KProperty

/**
 * A stored string, [defaultValue] while nothing is stored. Usable as a property delegate.
 */
class StringOption(
    store: PreferencesWrapper,
    key: String,
    private val defaultValue: String = "",
) : DebugOption<String>(store, key, { store.getString(it) ?: defaultValue }) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String = value ?: defaultValue

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: String) {
        value = newValue
    }
}

fun PreferencesWrapper.stringOption(key: String): StringOption = StringOption(this, key)
