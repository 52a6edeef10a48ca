package app.core.data.remote.model.access

import com.google.gson.annotations.SerializedName

/**
 * A group a user belongs to, as the access API sends it.
 */
data class GroupRecord(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String = ""
)
