package common.data.model.content.poll.relationship

import com.google.gson.annotations.SerializedName

/**
 * A relationship of a poll: the type of the related entities, the kind of relation and their ids.
 */
class RelationshipItem(
    @SerializedName("type") val type: String = "",
    @SerializedName("relType") val relType: String? = null,
    @SerializedName("identifiers") val identifiers: List<Int> = emptyList()
)
