/*
 * Carries an entity's id, type and name into alarm extras and reminder notifications; the
 * EntityNode constructor takes the name from its "name" string.
 */
package biz.i20.campuzcore.data.myschedule2.controller.alarm

import biz.i20.data.database.entity.EntityNode

import java.io.Serializable

data class ScheduledEntityInfo(
        val id : Int,
        val type : String,
        val name : String) : Serializable {

    constructor(entity: EntityNode) : this(entity.id, entity.type, entity.getString("name"))

    /**
     * These keys equal the literals the scheduler and receiver use for the intent extras.
     */
    companion object {
        const val EXTRA_ENTITY_ID = "EXTRA_ENTITY_ID"
        const val EXTRA_ENTITY_TYPE = "EXTRA_ENTITY_TYPE"
        const val EXTRA_ENTITY_NAME = "EXTRA_ENTITY_NAME"
    }
}
