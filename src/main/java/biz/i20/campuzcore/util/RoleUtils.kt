package biz.i20.campuzcore.util

import biz.i20.campuzcore.paging.appContext
import biz.i20.data.ng.model.server.SettingsRole

/**
 * Display names of roles.
 */
object RoleUtils {

    /**
     * The role's label, or its name when it has none.
     */
    fun translate(role: SettingsRole): String = role.label?.takeIf { it.isNotBlank() } ?: role.name.orEmpty()

    /**
     * The title of [count] entities of [entityType] related as [relType], from the plurals named
     * "<entityType>_<relType>"; the relation type itself when there is none.
     */
    fun translate(relType: String, entityType: String, count: Int): String {
        val ctx = appContext()
        val id = ctx.resources.getIdentifier("${entityType}_$relType", "plurals", ctx.packageName)
        return if (id != 0) ctx.resources.getQuantityString(id, count, count) else relType
    }
}
