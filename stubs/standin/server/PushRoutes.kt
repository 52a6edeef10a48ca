/*
 * Stand-in for the event server's push authoring endpoints (part of StandInServer, which stands in for the app's
 * event server): pushes written by signed-in users kept in memory, seeded from the "entities" of push.json ("push"),
 * listed newest first and paged, read, edited and deleted. A push with a channel also posts its text to that channel.
 * Nothing is delivered to devices: the start hands pushes to the app itself.
 */
package standin.server

import com.google.gson.JsonObject

class PushRoutes(private val server: StandInServer) : StandInServer.Routes {

    private val pushes get() = server.entities.getOrPut("push") { LinkedHashMap() }

    override fun route(call: StandInServer.Call): StandInServer.Reply? = with(server) {
        if (call.seg[0] != "pushes") return null
        val user = call.user ?: return error(401, 40103, "access token expired")
        val id = call.seg.getOrNull(1)?.toIntOrNull()
        val body = call.body as? JsonObject ?: JsonObject()
        when {
            call.seg.size == 1 && call.method == "GET" -> {
                val all = pushes.values.sortedByDescending { it.get("fixedDate")?.asLong ?: 0 }.map(::withStatus)
                val page = all.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: all.size)
                StandInServer.Reply(200, JsonObject().apply { add("data", gson.toJsonTree(page)); addProperty("count", all.size) })
            }
            call.seg.size == 1 && call.method == "POST" -> {
                if (body.get("message")?.takeUnless { it.isJsonNull }?.asString.isNullOrBlank()) return error(400, 40000, "a push needs a message")
                val push = fields(JsonObject().apply { addProperty("id", ++lastId); addProperty("author", user) }, body)
                put("push", push)
                postToChannel(push, user)
                StandInServer.Reply(200, JsonObject().apply { add("push", withStatus(push)) })
            }
            id == null -> error(404, 40400, "no such push")
            else -> {
                val push = pushes[id] ?: return error(404, 40400, "no such push")
                when (call.method) {
                    "GET" -> StandInServer.Reply(200, JsonObject().apply { add("push", withStatus(push)) })
                    "PUT" -> { fields(push, body); postToChannel(push, user); StandInServer.Reply(200, null) }
                    "DELETE" -> { pushes.remove(id); StandInServer.Reply(200, null) }
                    else -> error(405, 40500, "method not allowed")
                }
            }
        }
    }

    /** The request's fields, nulls left out, as the stored push. */
    private fun fields(push: JsonObject, body: JsonObject) = push.apply {
        body.entrySet().forEach { (k, v) -> if (k != "id" && !v.isJsonNull) add(k, v) }
    }

    /** Sent once its date has passed, planned until then. */
    private fun withStatus(push: JsonObject) = push.deepCopy().apply {
        val due = (get("fixedDate")?.asLong ?: 0) <= System.currentTimeMillis() / 1000
        addProperty("status", if (due) "sent" else "planned")
        if (due) addProperty("sent_on", get("fixedDate")?.asLong ?: 0)
    }

    private fun postToChannel(push: JsonObject, user: Int) = with(server) {
        val channel = push.get("postChannelId")?.asInt?.takeIf { entities["channel"]?.containsKey(it) == true } ?: return
        if (push.has("postedAs")) entities["post"]?.get(push.get("postedAs").asInt)?.let {
            it.add("info", push.get("postChannelText") ?: push.get("message")); return
        }
        val post = put("post", JsonObject().apply {
            addProperty("id", ++lastId); addProperty("channel", channel); addProperty("author", user)
            add("info", push.get("postChannelText") ?: push.get("message")); addProperty("created", System.currentTimeMillis() / 1000)
        })
        push.addProperty("postedAs", post.get("id").asInt)
    }
}
