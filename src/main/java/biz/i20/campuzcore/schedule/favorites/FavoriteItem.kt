package biz.i20.campuzcore.schedule.favorites

import com.google.gson.annotations.SerializedName

/**
 * Plain class: equality and hashing are by id and type, not by identity.
 */
class FavoriteItem (
        @SerializedName("id")
        val itemId: Int = 0,

        @SerializedName("type")
        val type: String = "",

        @SerializedName("favorite")
        private val favorite: Boolean = false
) {
    val id: Int get() = itemId

    override fun equals(other: Any?): Boolean =
            other is FavoriteItem && other.itemId == itemId && other.type == type

    override fun hashCode(): Int = 31 * itemId + type.hashCode()
}
