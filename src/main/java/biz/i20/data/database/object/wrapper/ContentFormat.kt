/*
 * Resolves a stored format name to a ContentFormat, using OTHER when the name is null or matches
 * no entry.
 */
package biz.i20.data.database.`object`.wrapper

enum class ContentFormat(val machineName: String) {
    PLAIN_TEXT("plain_text"),
    OTHER("")
    ;

    companion object {
        fun fromMachineName(machineName: String?): ContentFormat {
            return values().firstOrNull { it.machineName == machineName } ?: OTHER
        }
    }
}
