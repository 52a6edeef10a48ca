package biz.i20.data.ng.model.server

import biz.i20.data.database.entity.EntityNode
import com.google.gson.annotations.SerializedName

/**
 * A module of the user's profile (such as "loyalty") with the ids of the entities it holds.
 */
data class UserModule(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("ids") val ids: ArrayList<Int>,
) {
    companion object {
        /** The module a stored module entity describes. */
        fun fromEntity(source: Any?, entity: EntityNode) = UserModule(
            entity.getString("id"),
            entity.getString("type"),
            ArrayList(entity.getIntList("ids")),
        )

        /** One module per id, the later one winning, in the order first seen. */
        fun normalize(modules: List<UserModule>): List<UserModule> =
            modules.associateBy { it.id }.values.toList()
    }
}
