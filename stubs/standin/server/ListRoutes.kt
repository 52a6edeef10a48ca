/*
 * Stand-in for the event server's list endpoints (lists area): the news list, page by page, and the program over a date
 * range (the other areas' routes serve the other lists: events now, participants, tickets).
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
                    .sortedByDescending { it.long("date").takeIf { d -> d > 0 } ?: it.long("created") }
                val offset = call.query["offset"]?.toInt() ?: 0
                val page = all.drop(offset).take(call.query["limit"]?.toInt() ?: all.size)
                StandInServer.Reply(200, JsonObject().apply { add("data", gson.toJsonTree(page)); addProperty("count", all.size) })
            }
            // The program between two dates (epoch seconds): what runs in the range, by kind (sections have no dates of their own).
            "event-lists" -> {
                val from = call.query["dateStart"]?.toLong() ?: Long.MIN_VALUE
                val to = call.query["dateEnd"]?.toLong() ?: Long.MAX_VALUE
                fun inRange(type: String) = all(type).filter { it.long("dateStart") <= to && maxOf(it.long("dateEnd"), it.long("dateStart")) >= from }
                data(JsonObject().apply {
                    add("sessions", gson.toJsonTree(inRange("event")))
                    add("meetings", gson.toJsonTree(inRange("meeting").filter { m -> m.arr("participants").any { it.asJsonObject.get("id").asInt == call.user } }))
                    add("workshops", gson.toJsonTree(inRange("contest")))
                })
            }
            else -> null
        }
    }

    private fun all(type: String): List<JsonObject> = server.entities[type]?.values?.toList().orEmpty()

    private fun JsonObject.long(key: String): Long = get(key)?.takeIf { it.isJsonPrimitive }?.asLong ?: 0
}
