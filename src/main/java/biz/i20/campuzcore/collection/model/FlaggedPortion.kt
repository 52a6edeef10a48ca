/*
 * Extends EntityFilter with a list of flag strings; the shorter constructors set either entity
 * type and type, or only the entity id, leaving the rest null.
 */
package biz.i20.campuzcore.collection.model

/**
 * Filter for flagged data items.
 */
class FlaggedPortion
    : EntityFilter {
    val flags: List<String>

    constructor(entityType: Int?, type: String?, entityId: Int?, flags: List<String>) : super(entityType, type, entityId) {
        this.flags = flags
    }

    constructor(entityType: Int, type: String, flags: List<String>) : this(entityType, type, null, flags)

    constructor(entityId: Int, flags: List<String>) : this(null, null, entityId, flags)
}
