/*
 * Holds one user as Gson reads it from the JSON fields named in the annotations. Every field has
 * an empty default, so missing keys still give a usable object. fullName puts the surname first
 * and drops blank parts, and fromApiUser copies a stored UserProfile into this shape.
 */
package biz.i20.campuzcore.ng.engine.component.access

import biz.i20.data.database.education.AdvancedRelationship
import biz.i20.data.database.education.UserProfile

import com.google.gson.annotations.SerializedName

import app.core.data.remote.model.access.GroupRecord
import app.data.points.PointRecord
import app.relationship.RelationshipGroup

data class AccessUser(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("surName") val surName: String = "",
    @SerializedName("phone") val phone: String = "",
    @SerializedName("profession") val profession: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("groups") val groups: List<GroupRecord> = arrayListOf(),
    @SerializedName("roles") val roles: MutableList<Int> = arrayListOf(),
    @SerializedName("points") val points: MutableList<PointRecord> = arrayListOf(),
    @SerializedName("relationships") val relationships: List<RelationshipGroup> = arrayListOf(),
    @SerializedName("advancedRelationship") val advancedRelations: MutableList<AdvancedRelationship> = arrayListOf(),
) {
    /**
     * For example, surName "S" and name "N" give "S N". A blank surName gives just "N", and if
     * both are blank the result is an empty string.
     */
    val fullName: String
        get() = listOf(surName, name).filterNot { it.isBlank() }.joinToString(" ")

    companion object {
        // Fills only id, names, email, image URL, roles and relationships. Phone, profession,
        // groups, points and advancedRelations keep their empty defaults.
        fun fromApiUser(user: UserProfile): AccessUser = AccessUser(
            id = user.id,
            name = user.name,
            surName = user.surName,
            email = user.email,
            imageUrl = user.entity.getString("imageUrl"),
            roles = user.idList.toMutableList(),
            relationships = user.entity.relationships.map { RelationshipGroup.from(it) }
        )
    }
}
