package biz.i20.campuzcore.schedule.favorites

import com.google.gson.annotations.SerializedName

/**
 * Plain class: equality and hashing are by identity, not by fields.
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
}
