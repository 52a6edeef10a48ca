/*
 * Accepts an entity when it has any of the keys colorHEX, HEX or icon, matching the keys
 * EventColorComparator weighs.
 */
package biz.i20.campuzcore.util

import biz.i20.data.database.entity.EntityNode

internal object ColorIconPredicate : (EntityNode) -> Boolean {
    override fun invoke(entity: EntityNode): Boolean {
        return entity.hasKey("colorHEX") || entity.hasKey("HEX") || entity.hasKey("icon")
    }
}
