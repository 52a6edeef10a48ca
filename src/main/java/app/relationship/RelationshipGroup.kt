package app.relationship

import biz.i20.data.database.entity.Relationship
import com.google.gson.annotations.SerializedName

/**
 * The entities of one type that an entity relates to in one way (relType), as sent to and read
 * from the server.
 */
data class RelationshipGroup(
        @SerializedName("type") val type: String,
        @SerializedName("relType") val relType: String,
        @SerializedName("ids") val ids: List<Int>
) {
    companion object {
        fun fromRelationship(relationship: Relationship) =
                RelationshipGroup(relationship.type, relationship.relType, relationship.entityIds.toList())

        fun from(relationship: Relationship) = fromRelationship(relationship)

        /**
         * A group of the update replaces the original group of the same type and relType; the
         * others are kept.
         */
        fun merge(original: List<RelationshipGroup>, update: List<RelationshipGroup>): List<RelationshipGroup> {
            val updatedKeys = update.map { it.type to it.relType }.toSet()
            return original.filterNot { (it.type to it.relType) in updatedKeys } + update
        }
    }
}
