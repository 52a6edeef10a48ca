/*
 * Stand-in for the broadcast module's server (`<server>/api/v1/`, part of StandInServer, which see): streams (data
 * layers), synopses (fragments) users clip from them, editorial fragments, dossiers, hashtags, likes, fire events.
 * Seed key "synopses": "streams" (data layers: "id", "entity_id", "uri", "tags"), "fragments" (Synopsis objects with
 * "dataLayerId", "start", "length", "parentId" for children), "dossiers" (each with "fragments": ids), "main" (ids).
 * A caller is its device (fingerprint), known by a profile id of its own ("profiles": fingerprint -> id, else a new one);
 * hashtags are the #words of descriptions.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class SynopsisRoutes(private val server: StandInServer) : StandInServer.Routes {

    // Read on the first call: the server builds its areas before its seed field is set.
    private val area by lazy { server.seed.get("synopses")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() }
    private fun list(key: String) = area.get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
    private val streams by lazy { list("streams").associateBy { it.get("id").asInt } }
    private val fragments by lazy { list("fragments").associateByTo(LinkedHashMap()) { it.get("id").asInt } }
    private val dossiers by lazy { list("dossiers").associateBy { it.get("id").asInt } }
    private val profiles by lazy { area.getAsJsonObject("profiles")?.entrySet()?.associateTo(LinkedHashMap()) { (k, v) -> k to v.asInt } ?: LinkedHashMap() }
    private val likes = HashMap<Int, MutableSet<Int>>()
    private val fireEvents = LinkedHashMap<Int, JsonObject>()

    override fun route(call: StandInServer.Call): StandInServer.Reply? {
        if (!call.path.startsWith("api/v1/")) return null
        val path = call.path.removePrefix("api/v1/")
        val seg = path.split('/')
        val q = call.query
        val me = profiles.getOrPut(call.headers.getFirst("X-API-Fingerprint") ?: "anonymous") { 7000 + profiles.size + 1 }
        val limit = q["limit"]?.toIntOrNull() ?: Int.MAX_VALUE
        val offset = q["offset"]?.toIntOrNull() ?: 0
        fun page(all: List<JsonObject>) = StandInServer.Reply(200, JsonObject().apply {
            add("data", JsonArray().apply { all.drop(offset).take(limit).forEach { add(served(it, me)) } })
            addProperty("count", all.size)
        })
        fun fragment() = fragments[seg[1].toIntOrNull()]?.takeUnless { it.get("isHidden")?.asBoolean == true }
        return when {
            call.method == "GET" && path == "me/info" -> StandInServer.Reply(200, JsonObject().apply {
                add("platform_client", JsonObject().apply { addProperty("id", me) })
                add("profile", JsonObject().apply { addProperty("id", me) })
            })
            call.method == "GET" && path == "data_layer/list" -> StandInServer.Reply(200, JsonObject().apply {
                add("data", JsonArray().apply {
                    streams.values.filter { it.get("entity_id")?.asString == q["condition[entity_id]"] }.forEach { s ->
                        add(JsonObject().apply {
                            addProperty("id", s.get("id").asInt); addProperty("type", "video_stream")
                            addProperty("entity_type", "event"); add("entity_id", s.get("entity_id"))
                        })
                    }
                })
            })
            call.method == "GET" && path == "data_layer_item/list" -> {
                val stream = streams[q["condition[data_layer_id]"]?.toIntOrNull()] ?: return server.error(404, 40400, "no such stream")
                StandInServer.Reply(200, JsonObject().apply { add("data", JsonArray().apply { add(stream.deepCopy().apply { remove("tags") }) }) })
            }
            call.method == "GET" && seg.size == 3 && seg[0] == "stream" && seg[2] == "tags" -> {
                val id = seg[1].toIntOrNull()
                val stream = streams[id] ?: return server.error(404, 40400, "no such stream")
                val own = stream.getAsJsonArray("tags")?.map { it.asString }.orEmpty()
                tags(own + fragments.values.filter { it.get("dataLayerId")?.asInt == id }.flatMap { hashtags(it) })
            }
            call.method == "GET" && path == "bm/main" ->
                page(area.getAsJsonArray("main")?.mapNotNull { fragments[it.asInt] }.orEmpty())
            call.method == "GET" && path == "bm/dossier/available" -> StandInServer.Reply(200, JsonObject().apply {
                add("data", JsonArray().apply { dossiers.values.drop(offset).take(limit).forEach { add(it.deepCopy().apply { remove("fragments") }) } })
                addProperty("count", dossiers.size)
            })
            call.method == "GET" && seg.size == 4 && seg[0] == "bm" && seg[1] == "dossier" && seg[3] == "full-stream" -> {
                val dossier = dossiers[seg[2].toIntOrNull()] ?: return server.error(404, 40400, "no such dossier")
                page(dossier.getAsJsonArray("fragments").mapNotNull { fragments[it.asInt] })
            }
            // {id} is a fragment of a dossier's full stream (the app's tabs): the editors' fragments of its stream.
            call.method == "GET" && seg.size == 4 && seg[0] == "bm" && seg[1] == "fragment" && seg[3] == "editor-fragment" -> {
                val layer = fragments[seg[2].toIntOrNull()]?.get("dataLayerId") ?: return server.error(404, 40400, "no such fragment")
                page(fragments.values.filter { it.get("dataLayerId") == layer && type(it) == "editor_video_fragment" })
            }
            call.method == "GET" && path == "fragment/list" -> page(fragments.values.filter { f ->
                type(f) == (q["condition[fragment_type]"] ?: type(f)) && f.get("isHidden")?.asBoolean != true &&
                    (q["condition[profile_id]"] == null || f.get("profileId")?.asString == q["condition[profile_id]"])
            }.reversed())
            call.method == "GET" && path == "fragment/tophashtags" -> StandInServer.Reply(200, JsonObject().apply {
                val counted = fragments.values.filter { it.get("isHidden")?.asBoolean != true }.flatMap { hashtags(it) }
                    .groupingBy { it }.eachCount().entries.sortedByDescending { it.value }
                add("data", JsonArray().apply { counted.forEach { (tag, _) -> add(JsonObject().apply { addProperty("tag", tag) }) } })
                addProperty("count", counted.size)
            })
            call.method == "GET" && seg.size == 3 && seg[0] == "fragment" && seg[2] == "children" ->
                page(fragments.values.filter { it.get("parentId")?.asString == seg[1] && it.get("isHidden")?.asBoolean != true })
            call.method == "GET" && seg.size == 4 && seg[0] == "fragment" && seg[1] == "editor_video_fragment" && seg[3] == "children-by-time" -> {
                val parent = fragments[seg[2].toIntOrNull()] ?: return server.error(404, 40400, "no such fragment")
                val at = (parent.get("start")?.asLong ?: 0) + (q["position"]?.toLongOrNull() ?: 0)
                // The users' synopses of the stream from the played position on, the nearest first.
                page(fragments.values.filter { f ->
                    type(f) == "user_video_fragment" && f.get("dataLayerId") == parent.get("dataLayerId") && f.get("isHidden")?.asBoolean != true &&
                        at <= (f.get("start")?.asLong ?: 0) + (f.get("length")?.asLong ?: 0)
                }.sortedBy { it.get("start")?.asLong ?: 0 })
            }
            call.method == "GET" && seg.size == 3 && seg[0] == "fragment" && seg[2] == "tags" ->
                fragment()?.let { tags(hashtags(it)) } ?: server.error(404, 40400, "no such fragment")
            call.method == "POST" && path == "fragment" -> {
                val body = call.body.asJsonObject
                val stream = streams[body.get("data_layer_id")?.asInt] ?: return server.error(404, 40400, "no such stream")
                if ((body.get("length")?.asLong ?: 0) <= 0) return server.error(400, 40000, "a fragment needs a length")
                val id = ++server.lastId
                val made = JsonObject().apply {
                    addProperty("id", id); add("uuid", body.get("uuid")); addProperty("type", "user_video_fragment")
                    addProperty("dataLayerId", stream.get("id").asInt); add("start", body.get("start")); add("length", body.get("length"))
                    addProperty("duration", body.get("length").asLong); add("title", body.get("title") ?: stream.get("title"))
                    add("description", body.get("description")); addProperty("profileId", me); addProperty("platformClientId", me)
                    addProperty("isDeletable", true); addProperty("create_time", System.currentTimeMillis() / 1000)
                    add("fragment", stream.deepCopy().apply { remove("tags") })
                }
                fragments[id] = made
                server.data(served(made, me))
            }
            call.method == "PUT" && seg.size == 2 && seg[0] == "fragment" -> {
                val f = fragment() ?: return server.error(404, 40400, "no such fragment")
                if (f.get("profileId")?.asInt != me) return server.error(403, 40300, "not your fragment")
                call.body.asJsonObject.let { b -> listOf("title", "description").forEach { k -> b.get(k)?.let { f.add(k, it) } } }
                StandInServer.Reply(200, served(f, me))
            }
            call.method == "PUT" && seg.size == 3 && seg[0] == "fragment" && seg[2] == "delete" -> {
                val f = fragment() ?: return server.error(404, 40400, "no such fragment")
                if (f.get("profileId")?.asInt != me) return server.error(403, 40300, "not your fragment")
                f.addProperty("isHidden", true)
                StandInServer.Reply(200, served(f, me))
            }
            seg.size == 3 && seg[0] == "fragment" && seg[2] == "like" && (call.method == "PUT" || call.method == "DELETE") -> {
                val f = fragment() ?: return server.error(404, 40400, "no such fragment")
                val set = likes.getOrPut(f.get("id").asInt) { LinkedHashSet() }
                if (call.method == "PUT") set.add(me) else set.remove(me)
                StandInServer.Reply(200, JsonObject())
            }
            call.method == "POST" && path == "bm/label" -> {
                val stream = call.body.asJsonObject.get("stream_id")?.asInt
                if (stream !in streams) return server.error(404, 40400, "no such stream")
                streams[stream]!!.addProperty("labels", (streams[stream]!!.get("labels")?.asInt ?: 0) + 1)
                StandInServer.Reply(200, JsonObject())
            }
            path == "bm/fire-event" && call.method == "POST" || seg.size == 3 && path.startsWith("bm/fire-event/") && call.method == "PUT" -> {
                val event = call.body.asJsonObject.deepCopy()
                // The app puts an event back under its profile's id: the event is the one the body names.
                val id = (if (call.method == "PUT") event.get("id")?.asInt else null) ?: ++server.lastId
                if (call.method == "PUT" && (id !in fireEvents || seg[2].toIntOrNull() != me)) return server.error(404, 40400, "no such fire event")
                event.addProperty("id", id); event.addProperty("profile_id", me)
                fireEvents[id] = event
                StandInServer.Reply(200, event)
            }
            else -> null
        }
    }

    private fun type(f: JsonObject) = f.get("type")?.asString ?: "user_video_fragment"

    private fun hashtags(f: JsonObject): List<String> =
        Regex("#(\\w+)").findAll(f.get("description")?.takeUnless { it.isJsonNull }?.asString.orEmpty()).map { it.groupValues[1] }.toList()

    private fun tags(all: List<String>) = StandInServer.Reply(200, JsonObject().apply {
        add("tags", JsonArray().apply { all.distinct().forEach { add(it) } })
    })

    /** A fragment as this caller sees it: its likes counted, whether the caller liked it. */
    private fun served(f: JsonObject, me: Int): JsonElement = f.deepCopy().apply {
        val liked = likes[f.get("id").asInt].orEmpty()
        addProperty("likes_count", liked.size + (f.get("likes_count")?.asInt ?: 0))
        add("like", JsonObject().apply { addProperty("was_liked", me in liked) })
        addProperty("isDeletable", f.get("profileId")?.asInt == me)
        add("text", f.get("description")); add("created", f.get("create_time"))
    }
}
