package app.api.model

import biz.i20.data.database.entity.Relationship
import com.google.gson.annotations.SerializedName

/**
 * One relationship of an asset as the server takes it: the related type, the relation type and the
 * related ids.
 */
class Attachment(
    @SerializedName("type") val kind: String,
    @SerializedName("relType") val relType: String,
    @SerializedName("identifiers") val ids: MutableList<Int>
) {
    companion object {
        fun toAttachment(relationship: Relationship): Attachment =
            Attachment(relationship.type, relationship.relType, relationship.entityIds.toMutableList())
    }
}
