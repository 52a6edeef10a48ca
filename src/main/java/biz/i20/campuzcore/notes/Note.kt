/*
 * Holds one note in the JSON shape Gson reads and writes, with each serialized name matching its
 * property; created and modified are Long values defaulting to zero.
 */
package biz.i20.campuzcore.notes

import com.google.gson.annotations.SerializedName

data class Note(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String = "",
    @SerializedName("entityId") var entityId: Int? = null,
    @SerializedName("entityType") var entityType: String? = null,
    @SerializedName("created") var created: Long = 0L,
    @SerializedName("modified") var modified: Long = 0L,
    @SerializedName("photos") val photos: MutableList<String> = mutableListOf()
) {
}
