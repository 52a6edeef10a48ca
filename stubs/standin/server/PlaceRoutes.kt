/*
 * Stand-in for the event server's places area: an exhibitor's tech-support chat with its representatives, which
 * can't be had here. Part of StandInServer; the chat is a channel the channels area then serves.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * An exhibitor's representatives are its related users of relType "representative". The signed-in user's chat with
 * them is one private channel, made on the first ask and found again after.
 */
class PlaceRoutes(private val server: StandInServer) : StandInServer.Routes {

    override fun route(call: StandInServer.Call): StandInServer.Reply? = with(server) {
        val seg = call.seg
        if (call.method != "GET" || seg.size != 3 || seg[0] != "channel" || seg[1] != "representatives") return null
        val user = call.user ?: return error(401, 40103, "access token expired")
        val exhibit = entity("exhibit", seg[2].toInt()) ?: return error(404, 40400, "no such exhibitor")
        val representatives = exhibit.arr("relationships").map { it.asJsonObject }
            .filter { it.str("type") == "user" && it.str("relType") == "representative" }
            .flatMap { relation -> relation.arr("identifiers").map { it.asInt } }
        if (representatives.isEmpty()) return error(404, 40400, "the exhibitor has no representatives")
        val members = (listOf(user) + representatives).distinct()
        val chat = entities["channel"].orEmpty().values.firstOrNull {
            it.str("channelType") == "representatives" && it.get("exhibit")?.asInt == exhibit.get("id").asInt &&
                it.arr("members").map { m -> m.asInt }.toSet() == members.toSet()
        } ?: put("channel", JsonObject().apply {
            addProperty("id", ++lastId)
            addProperty("channelType", "representatives")
            addProperty("accessType", "private")
            addProperty("name", exhibit.str("name"))
            add("exhibit", exhibit.get("id"))
            addProperty("author", user)
            add("members", gson.toJsonTree(members))
        })
        data(chat.deepCopy().apply {
            addProperty("type", "channel")
            add("relationships", JsonArray().apply {
                add(JsonObject().apply { addProperty("type", "user"); add("identifiers", gson.toJsonTree(members)) })
            })
        })
    }
}
