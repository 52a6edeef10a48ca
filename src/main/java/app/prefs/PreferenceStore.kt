/*
 * Key-value contract: untyped writes via putValue, typed int, long and boolean reads defaulting to
 * zero or false.
 */
package app.prefs

interface PreferenceStore {
    fun putValue(key: String, value: Any?)

    fun getInt(key: String, defaultValue: Int = 0): Int
    fun getLong(key: String, defaultValue: Long = 0): Long
    fun getBool(key: String, defaultValue: Boolean = false): Boolean
}
