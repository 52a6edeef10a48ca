/*
 * Holds a post channel's id and title; nothing outside the class can set either. Equality and hash
 * codes combine both fields.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.annotations.SerializedName

class PostChannel {
    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("title")
    private lateinit var title: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PostChannel) return false

        if (id != other.id) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // equals, hashCode and toString all read title, so each throws
        // UninitializedPropertyAccessException while title is unset.
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultPostChannel(id=$id, title=$title)"
    }

}
