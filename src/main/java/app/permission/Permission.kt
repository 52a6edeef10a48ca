package app.permission

/**
 * Permission levels, each identified by its machine name
 */
enum class Permission(val machineName: String) {
    /**
     * Machine names must stay distinct; if two match, fromMachineName only ever returns the
     * earlier entry.
     */
    VIEW("view"),
    READ("read"),
    WRITE("write"),
    MODERATE("moderate"),
    EDIT("edit"),
    HIDE("hide");

    companion object {
        // Unknown or missing names fall back to VIEW
        fun fromMachineName(name: String?): Permission {
            return values().firstOrNull { it.machineName == name } ?: VIEW
        }
    }
}
