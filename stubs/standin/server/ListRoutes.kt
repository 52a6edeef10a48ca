/*
 * Stand-in for the event server's list endpoints (lists area): the news list, page by page (the schedule area's routes
 * serve the other lists: events now and over a date range, participants, tickets).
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
            else -> null
        }
    }

    private fun all(type: String): List<JsonObject> = server.entities[type]?.values?.toList().orEmpty()

    private fun JsonObject.long(key: String): Long = get(key)?.takeIf { it.isJsonPrimitive }?.asLong ?: 0
}
