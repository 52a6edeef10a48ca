package biz.i20.campuzcore.ng.engine.component.screen.note

import biz.i20.data.database.entity.EntityNode

/**
 * Payload of the "notesIsUpdated" event: what happened to a note, the note itself and the entity
 * the note is attached to.
 */
class NoteEventInfo(
    val type: NoteType,
    val entity: EntityNode? = null,
) {
    enum class NoteType {
        CREATE,
        UPDATE,
        DELETE
    }

    /** The same values as NoteType, under the name some screens use. */
    object Action {
        val CREATE = NoteType.CREATE
        val UPDATE = NoteType.UPDATE
        val DELETE = NoteType.DELETE
    }

    val action: NoteType
        get() = type

    /** Id of the entity the note is attached to, or null for a standalone note. */
    val entityId: Int? by lazy { entity?.parent()?.id }

    val entityUid: Int?
        get() = entityId

    val id: Int?
        get() = entityId
}
