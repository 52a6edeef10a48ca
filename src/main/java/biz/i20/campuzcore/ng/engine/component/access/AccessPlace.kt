/*
 * Holds an access place's id and name, filled by Gson or copied from an entity node's id and
 * "name" field.
 */
package biz.i20.campuzcore.ng.engine.component.access

import biz.i20.data.database.entity.EntityNode
import com.google.gson.annotations.SerializedName

data class AccessPlace(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String
) {
    companion object {
        fun fromEntity(entityObject: EntityNode): AccessPlace = AccessPlace(
            id = entityObject.id,
            name = entityObject.getString("name")
        )
    }
}
