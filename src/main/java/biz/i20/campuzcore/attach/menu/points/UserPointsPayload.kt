/*
 * Carries the server's points transactions: each Item pairs a user with the raw JSON of one
 * transaction, and its node property turns that JSON into a "points" entity.
 */
package biz.i20.campuzcore.attach.menu.points

import biz.i20.campuzcore.parser.EntityParser
import biz.i20.data.database.entity.EntityNode
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The server's points transactions, each with the user it belongs to.
 */
class UserPointsPayload(
        @SerializedName("items") val items: List<Item> = emptyList()
) {
    class UserInfo(
            @SerializedName("id") val id: Int = 0,
            @SerializedName("name") val name: String = "",
            @SerializedName("surName") val surName: String = "",
            @SerializedName("imageUrl") val imageUrl: String = ""
    )

    /**
     * node parses point anew on each read through the current EntityParser and keeps only the
     * first parsed entity, so it throws when parsing yields none.
     */
    class Item(
            @SerializedName("user") val user: UserInfo = UserInfo(),
            @SerializedName("point") val point: JsonObject = JsonObject()
    ) {
        /**
         * The transaction as a "points" entity.
         */
        val node: EntityNode
            get() = EntityNode(EntityParser.current().parseEntities(listOf(point), "points").first())
    }
}
