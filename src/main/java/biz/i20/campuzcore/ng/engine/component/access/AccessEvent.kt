/*
 * Holds an access event's id and name, built by Gson or from an entity node's id and its "name"
 * string.
 */
package biz.i20.campuzcore.ng.engine.component.access

import biz.i20.data.database.entity.EntityNode
import com.google.gson.annotations.SerializedName

data class AccessEvent(
    @SerializedName("id") val id: Int,
    val name: String
) {

    companion object {

        fun fromEntity(entityObject: EntityNode): AccessEvent = AccessEvent(
            id = entityObject.id,
            name = entityObject.getString("name")
        )
    }

}
