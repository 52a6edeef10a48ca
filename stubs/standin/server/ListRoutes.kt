/*
 * Stand-in for the event server's list endpoints (lists area): news pages, the events happening now, program events
 * over a date range, the participants list and the signed-in user's tickets, all from the seeded entities and users.
 */
package standin.server

import com.google.gson.JsonObject

class ListRoutes(private val server: StandInServer) : StandInServer.Routes {

    override fun route(call: StandInServer.Call): StandInServer.Reply? = with(server) {
        if (call.method != "GET") return null
        when (call.path) {
            // Newest first; "status" narrows to that publication status (an entity without one counts as published).
            "news" -> {
                val all = all("news").filter { news -> call.query["status"]?.let { (news.str("publicationStatus") ?: "published") == it } ?: true }
                    .sortedByDescending { it.get("date")?.asLong ?: 0 }
                val offset = call.query["offset"]?.toInt() ?: 0
                val page = all.drop(offset).take(call.query["limit"]?.toInt() ?: all.size)
                StandInServer.Reply(200, JsonObject().apply { add("data", gson.toJsonTree(page)); addProperty("count", all.size) })
            }
            // Events under way now, and the one starting next after them.
            "content/events/active" -> {
                val now = System.currentTimeMillis() / 1000
                val events = all("event")
                val active = events.filter { it.long("dateStart") <= now && now < it.long("dateEnd") }.map { it.get("id").asInt }
                val next = events.filter { it.long("dateStart") > now }.minByOrNull { it.long("dateStart") }?.get("id")?.asInt ?: 0
                StandInServer.Reply(200, JsonObject().apply { add("events", gson.toJsonTree(active)); addProperty("nextEventId", next) })
            }
            // The program between two dates (epoch seconds): entities starting in the range, by kind.
            "event-lists" -> {
                val from = call.query["dateStart"]?.toLong() ?: Long.MIN_VALUE
                val to = call.query["dateEnd"]?.toLong() ?: Long.MAX_VALUE
                fun inRange(type: String) = gson.toJsonTree(all(type).filter { it.long("dateStart") in from..to })
                data(JsonObject().apply {
                    add("sessions", inRange("event")); add("meetings", inRange("meeting"))
                    add("workshops", inRange("contest")); add("sections", inRange("section"))
                })
            }
            // "authorized=true" keeps the users who have an account (a password or a phone to sign in with).
            "user/list" -> {
                val list = users.filter { call.query["authorized"] != "true" || it.has("password") || it.has("phone") }
                    .map { it.withoutSecrets() }
                StandInServer.Reply(200, JsonObject().apply { add("data", gson.toJsonTree(list)); addProperty("count", list.size) })
            }
            "my-tickets" -> {
                val user = call.user ?: return error(401, 40103, "access token expired")
                val list = all("ticket").filter { it.get("userId")?.asInt == user }
                StandInServer.Reply(200, JsonObject().apply { add("data", gson.toJsonTree(list)); addProperty("count", list.size) })
            }
            else -> null
        }
    }

    /** The entities of [type]: the stored ones, then the event's content of that type not stored under the same id. */
    private fun all(type: String): List<JsonObject> {
        val stored = server.entities[type].orEmpty()
        val content = server.project.get("content")?.takeIf { it.isJsonArray }?.asJsonArray?.toList().orEmpty()
            .map { it.asJsonObject }.filter { it.get("type")?.asString == type }
            .flatMap { it.getAsJsonArray("data").map { item -> item.asJsonObject } }
        return stored.values.toList() + content.filter { it.get("id").asInt !in stored }
    }

    private fun JsonObject.long(key: String): Long = get(key)?.takeIf { it.isJsonPrimitive }?.asLong ?: 0
}
