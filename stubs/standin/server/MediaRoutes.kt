/*
 * Stand-in for the event server's broadcasts, reaction events, media boxes, assets and files (part of StandInServer,
 * which see). Seed key "media": "broadcasts" (each with "broadcastStatus"), "fireEvents" (in running order, each with "status"
 * "active"/"inactive"), "mediaboxes", "streams" (as the clip screen reads them: "id" the data layer, "streamId" its event), "files" (name -> text, served as bytes with its "types" entry).
 * Marks are counted per event and user; a stream started on a box is recorded on it until stopped. A gallery's media
 * are the stored assets (seed "entities" "asset", and those posted) that its "relationships" name as images.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class MediaRoutes(private val server: StandInServer) : StandInServer.Routes {

    // Read on the first call: the server builds its areas before its seed field is set.
    private val area by lazy { server.seed.get("media")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() }
    private fun list(key: String) = area.get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
    private val broadcasts by lazy { list("broadcasts") }
    private val fireEvents by lazy { list("fireEvents") }
    private val boxes by lazy { list("mediaboxes").associateBy { it.get("id").asInt } }
    private val assets = LinkedHashMap<Int, JsonObject>()
    /** Marks by event id: one entry a mark, the voter who gave it. */
    private val marks = HashMap<Int, MutableList<String>>()

    override fun route(call: StandInServer.Call): StandInServer.Reply? {
        val seg = call.seg
        val voter = call.user?.toString() ?: call.headers.getFirst("X-API-Fingerprint") ?: "anonymous"
        return when {
            call.method == "GET" && call.path == "broadcasts" -> {
                val all = broadcasts
                val offset = call.query["offset"]?.toInt() ?: 0
                val page = all.drop(offset).take(call.query["limit"]?.toInt() ?: all.size)
                StandInServer.Reply(200, JsonObject().apply { add("data", server.gson.toJsonTree(page)); addProperty("count", all.size) })
            }
            call.method == "GET" && seg.size == 2 && seg[0] == "broadcasts" ->
                broadcasts.firstOrNull { it.get("id").asString == seg[1] }?.let { server.data(it) } ?: server.error(404, 40400, "no such broadcast")
            call.method == "GET" && call.path == "broadcast/list" -> server.data(JsonArray().apply {
                broadcasts.filter { it.get("broadcastStatus")?.asString == "is_live" }.forEach { b ->
                    add(JsonObject().apply { addProperty("actId", b.get("actId")?.asInt ?: 0); addProperty("entityId", b.get("id").asInt) })
                }
            })
            call.method == "GET" && call.path == "content/streams/info" ->
                StandInServer.Reply(200, JsonObject().apply { add("streams", JsonArray().apply { list("streams").forEach { add(it) } }) })
            call.method == "GET" && call.path == "content/events/active" -> {
                val active = fireEvents.filter { it.get("status")?.asString == "active" }
                val previous = fireEvents.indexOfFirst { it.get("id").asString == call.query["previousEventId"] }
                val next = fireEvents.drop(previous + 1).firstOrNull { it.get("status")?.asString == "active" }
                StandInServer.Reply(200, JsonObject().apply {
                    add("events", JsonArray().apply { active.forEach { add(it.get("id")) } })
                    addProperty("nextEventId", next?.get("id")?.asInt ?: 0)
                })
            }
            call.method == "GET" && seg.size == 4 && seg[0] == "content" && seg[1] == "events" && seg[3] == "status" ->
                fireEvents.firstOrNull { it.get("id").asString == seg[2] }
                    ?.let { e -> server.data(JsonObject().apply { add("status", e.get("status")) }) }
                    ?: server.error(404, 40400, "no such event")
            call.method == "POST" && seg.size == 2 && seg[0] == "labels" -> {
                val event = call.body.asJsonObject.get("session_id")?.asInt ?: return server.error(400, 40000, "no session_id")
                if (fireEvents.none { it.get("id").asInt == event }) return server.error(404, 40400, "no such event")
                marks.getOrPut(event) { ArrayList() }.add(voter)
                server.data(JsonObject())
            }
            call.method == "GET" && seg.size == 4 && seg[0] == "labels" && seg[1] == "info" && seg[3] == "fire" -> {
                val given = marks[seg[2].toIntOrNull()].orEmpty()
                StandInServer.Reply(200, JsonObject().apply {
                    add("stats", JsonObject().apply {
                        addProperty("todayMarks", given.size)
                        addProperty("totalMarks", given.size)
                        addProperty("userMarks", given.count { it == voter })
                    })
                })
            }
            call.method == "GET" && call.path == "mediabox/list" ->
                StandInServer.Reply(200, JsonObject().apply { add("data", server.gson.toJsonTree(boxes.values)); addProperty("count", boxes.size) })
            call.method == "POST" && seg.size == 4 && seg[0] == "mediabox" && seg[2] == "stream" -> {
                val box = boxes[seg[1].toIntOrNull()] ?: return server.error(404, 40400, "no such media box")
                when (seg[3]) {
                    "start" -> {
                        if (box.get("status")?.asString == "streaming") return server.error(409, 40900, "already streaming")
                        box.addProperty("status", "streaming")
                        box.addProperty("targetActId", box.get("actId")?.asInt ?: box.get("id").asInt)
                        listOf("title", "description").forEach { k -> call.body.asJsonObject.get(k)?.let { box.add("stream_$k", it) } }
                    }
                    "stop" -> { box.addProperty("status", "idle"); box.remove("targetActId") }
                    else -> return server.error(404, 40400, "no endpoint")
                }
                server.data(box)
            }
            call.method == "POST" && call.path == "assets" -> {
                val asset = call.body.asJsonObject.deepCopy().apply { addProperty("id", ++server.lastId) }
                if (asset.get("data")?.asString.isNullOrBlank()) return server.error(400, 40000, "no file")
                call.user?.let { asset.addProperty("authorId", it) }
                assets[asset.get("id").asInt] = asset
                server.data(JsonObject().apply { addProperty("id", asset.get("id").asInt) })
            }
            call.method == "GET" && seg.size == 3 && seg[0] == "assets" && seg[2] == "media" -> {
                val stored = server.entities["asset"].orEmpty()
                val gallery = stored[seg[1].toIntOrNull()] ?: return server.error(404, 40400, "no such asset")
                val images = gallery.getAsJsonArray("relationships")?.map { it.asJsonObject }?.filter { it.get("type").asString in listOf("image", "assetImage") }
                    ?.flatMap { r -> r.getAsJsonArray("identifiers").mapNotNull { stored[it.asInt] } }.orEmpty()
                server.data(JsonParser.parseString(server.gson.toJson(images).replace("{server}", server.baseUrl.removeSuffix("/api/v2/"))))
            }
            seg.size == 2 && seg[0] == "assets" -> {
                val asset = assets[seg[1].toIntOrNull()] ?: return server.error(404, 40400, "no such asset")
                if (call.method == "PUT") call.body.asJsonObject.entrySet().forEach { (k, v) -> if (k != "id") asset.add(k, v) }
                server.data(asset)
            }
            call.method == "GET" && seg.size == 2 && seg[0] == "files" -> {
                val text = area.getAsJsonObject("files")?.get(seg[1])?.asString ?: return server.error(404, 40400, "no such file")
                StandInServer.Reply(200, null, bytes = text.toByteArray(Charsets.ISO_8859_1),
                    type = area.getAsJsonObject("types")?.get(seg[1])?.asString)
            }
            else -> null
        }
    }
}
