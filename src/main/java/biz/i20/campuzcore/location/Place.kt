/*
 * Reads a place's fields lazily from its entity node and resolves its time zone, climbing through
 * locality parents when its own zone id fails.
 */
package biz.i20.campuzcore.location

import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.DateTimeException
import org.threeten.bp.ZoneId

class Place(entity: EntityNode) : Location(entity) {

    override val name: String by lazy { entity.getString("name") }
    val area: String by lazy { entity.getString("area") }
    val timeZone: String by lazy { entity.getString("timeZone") }

    override val children: List<Location> by lazy { entity.children.map { Location(it) } }

    // Falls back to the zone of the enclosing locality, if there is one
    private fun findParentZone(): ZoneId? {
        // Any other parent kind yields null, and wrapping the parent as a Place lets its
        // resolveZone climb further.
        return parent?.takeIf { it.kind == LocationKind.LOCALITY }?.entity?.let { Place(it).resolveZone() }
    }

    fun resolveZone(): ZoneId? {
        return try {
            // Unknown or malformed ids throw here.
            ZoneId.of(timeZone)
        } catch (e: DateTimeException) {
            findParentZone()
        }
    }

}
