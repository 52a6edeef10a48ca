/*
 * Joins field names with dots into one path, e.g. join("a", "b") gives "a.b".
 */
package app.calendar.util

object FieldPathJoiner {
    fun join(vararg fields: String): String {
        return fields.joinToString(".")
    }
}
