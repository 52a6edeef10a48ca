/*
 * Wraps one SharedPreferences file. Every single-key write goes through putValue, which picks the
 * editor call from the value's runtime type, and every read goes straight to prefs with a default
 * or null. The delegate builders bind a property to a fixed key and a reader, so each property
 * read queries the file afresh and each write goes through putValue.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Typed access to one SharedPreferences file, plus property delegates bound to its keys. Lists of
 * numbers are kept as comma-separated strings.
 */
open class PreferencesWrapper(val prefs: SharedPreferences) : PreferenceStore {

    val all: Map<String, *> get() = prefs.all

    val allKeys: Set<String> get() = prefs.all.keys

    fun contains(key: String) = prefs.contains(key)

    /**
     * A null value removes the key; other types than the ones SharedPreferences holds are stored
     * as their string form.
     */
    override fun putValue(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // Order matters: a Set is also a Collection, so the Set branch must come first to keep
            // it a string set. Other collections become text, e.g. listOf(1, 2, 3) is stored as
            // "1,2,3". A Double is narrowed to Float and loses precision.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putFloat(key, value.toFloat())
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            is Collection<*> -> editor.putString(key, value.joinToString(","))
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        editor.apply()
    }

    open fun put(key: String, value: Any?) = putValue(key, value)

    fun putString(key: String, value: String?) = putValue(key, value)

    fun putInt(key: String, value: Int) = putValue(key, value)

    fun setInt(key: String, value: Int) = putValue(key, value)

    /**
     * Reading a key stored under another type, e.g. a String read with getInt, makes
     * SharedPreferences throw ClassCastException.
     */
    override fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun getIntWithDefault(key: String, defaultValue: Int = 0) = getInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    fun getLongWithDefault(key: String, defaultValue: Long = 0L) = getLong(key, defaultValue)

    override fun getBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    open fun getBoolean(key: String, defaultValue: Boolean = false) = getBool(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float = 0f) = prefs.getFloat(key, defaultValue)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getStringOrNull(key: String): String? = prefs.getString(key, null)

    open fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun getStringSet(key: String): Set<String> = prefs.getStringSet(key, null) ?: emptySet()

    /**
     * A missing key gives an empty list; pieces that are not numbers are dropped, e.g. "1, x,3"
     * gives [1, 3].
     */
    fun getIntList(key: String): List<Int> =
            getString(key)?.split(',')?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()

    /** Written as the comma-separated text that getIntList reads. */
    fun putIntList(key: String, values: List<Int>) = putValue(key, values.joinToString(","))

    fun getLongList(key: String): List<Long> =
            getString(key)?.split(',')?.mapNotNull { it.trim().toLongOrNull() } ?: emptyList()

    fun remove(key: String) = putValue(key, null)

    /**
     * Removes every key of the file, not only those the delegates here use.
     */
    open fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * The property's own name is ignored; only the key given at construction is read and written.
     */
    private inner class PrefDelegate<T>(private val key: String, private val read: (String) -> T) :
            ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(key)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putValue(key, value)
    }

    private fun <T> keyed(name: String, read: (String) -> T): ReadWriteProperty<Any?, T> = PrefDelegate(name, read)

    fun stringPref(name: String, defaultValue: String = "") = keyed(name) { getString(it, defaultValue) }

    fun stringPrefWithDefault(name: String, defaultValue: String) = stringPref(name, defaultValue)

    fun stringPreference(name: String, defaultValue: String = "") = stringPref(name, defaultValue)

    fun intPref(name: String, defaultValue: Int = 0) = keyed(name) { getInt(it, defaultValue) }

    /**
     * Writing a List<Int> through this delegate stores comma text via putValue, which getIntList
     * reads back.
     */
    fun intListPref(name: String) = keyed(name) { getIntList(it) }

    fun booleanPreference(name: String, defaultValue: Boolean = false) = keyed(name) { getBool(it, defaultValue) }

    fun longPreference(name: String, defaultValue: Long = 0L) = keyed(name) { getLong(it, defaultValue) }

    /**
     * A value of any stored type under this key, or null when nothing is stored.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> pref(name: String): ReadWriteProperty<Any?, T> = keyed(name) { prefs.all[it] as T }
}
