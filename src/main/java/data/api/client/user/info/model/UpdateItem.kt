package data.api.client.user.info.model

import com.google.gson.annotations.SerializedName

/**
 * One kind of the user's access (courses, videos, ...): its ids, ordered among the others by
 * priority. Two infos are the same when their items are equal.
 */
data class UpdateItem(
    @SerializedName("key")
    val key: String = "",
    @SerializedName("priority")
    private val priority: Int = 0,
    @SerializedName("ids")
    private val ids: MutableList<Int> = mutableListOf(),
) {
    fun priority(): Int = priority

    fun execute(): MutableList<Int> = ids
}
