/*
 * Stand-in for the live-reaction module's server (`fireServerUrl` + `/api/v1/`, answered by StandInServer, which see):
 * acts, playlists, emoji, people, reactions ("labels", with an optional comment) and the reaction chart over an act.
 * Seed key "fire": "acts" (Act objects: "id", "stream_id", "data", "content_type", "meta", "url", "alias",
 * "base_personal_hash", "video"), "playlists" (each "id" and "acts": ids), "emoji", "persons", "streamFiles"
 * (video id -> file url). A caller is its device (fingerprint). Reactions are stored, listed and counted.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class FireRoutes(private val server: StandInServer) : StandInServer.Routes {

    // Read on the first call: the server builds its areas before its seed field is set.
    private val area by lazy { server.seed.get("fire")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() }
    private fun list(key: String) = area.get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
    private val acts by lazy { list("acts").associateByTo(LinkedHashMap()) { it.get("id").asInt } }
    private val playlists by lazy { list("playlists").associateBy { it.get("id").asInt } }
    private val persons by lazy { list("persons").associateBy { it.get("id").asInt } }
    private val labels = LinkedHashMap<Int, JsonObject>()
    private val views = HashMap<Int, Int>()
    private val profiles = LinkedHashMap<String, Int>()
    /** A live act with no "started" of its own began when the stand-in did. */
    private val upSince = System.currentTimeMillis() / 1000

    override fun route(call: StandInServer.Call): StandInServer.Reply? {
        if (!call.path.startsWith("api/v1/")) return null
        val path = call.path.removePrefix("api/v1/")
        val seg = path.split('/')
        val q = call.query
        val me = profiles.getOrPut(call.headers.getFirst("x-api-fingerprint") ?: "anonymous") { 8000 + profiles.size + 1 }
        fun reply(body: JsonObject) = StandInServer.Reply(200, body)
        fun act() = acts[seg[1].toIntOrNull()]
        return when {
            call.method == "GET" && path == "fire/broadcast/active" ->
                acts.values.firstOrNull { status(it) == "is_live" }?.let { reply(served(it)) } ?: server.error(404, 40400, "no live broadcast")
            call.method == "GET" && seg.size == 2 && seg[0] == "act" -> act()?.let { reply(served(it)) } ?: server.error(404, 40400, "no such act")
            call.method == "GET" && seg.size == 3 && seg[0] == "act" && seg[2] == "expanded" ->
                act()?.let { reply(expanded(it)) } ?: server.error(404, 40400, "no such act")
            call.method == "POST" && seg.size == 4 && path.startsWith("fire/act/") && seg[3] == "view" -> {
                val id = seg[2].toIntOrNull()
                if (id !in acts) return server.error(404, 40400, "no such act")
                views[id!!] = (views[id] ?: 0) + 1
                reply(JsonObject())
            }
            call.method == "PUT" && path == "act/import" -> {
                val url = call.body.asJsonObject.get("url")?.asString ?: return server.error(400, 40000, "no url")
                val act = acts.values.firstOrNull { it.get("url")?.asString == url } ?: JsonObject().also {
                    it.addProperty("id", ++server.lastId); it.addProperty("url", url); it.addProperty("content_type", "video")
                    it.add("data", JsonObject().apply { addProperty("title", url.substringAfterLast('/')) })
                    it.add("video", JsonObject().apply { addProperty("id", it.get("id").asInt); addProperty("url", url); addProperty("provider", provider(url)) })
                    acts[it.get("id").asInt] = it
                }
                reply(JsonObject().apply { add("act", served(act)) })
            }
            call.method == "GET" && seg.size == 4 && seg[0] == "hash" && seg[1] == "act" ->
                acts.values.firstOrNull { it.get("alias")?.asString == seg[2] && it.get("base_personal_hash")?.asString == seg[3] }
                    ?.let { a -> reply(JsonObject().apply { addProperty("redirect", "/act/${a.get("id").asInt}") }) }
                    ?: server.error(404, 40400, "no act for this link")
            call.method == "GET" && seg.size == 2 && seg[0] == "person" ->
                persons[seg[1].toIntOrNull()]?.let { reply(it) } ?: server.error(404, 40400, "no such person")
            call.method == "GET" && seg.size == 3 && path.startsWith("fire/stream_file/") ->
                area.getAsJsonObject("streamFiles")?.get(seg[2])?.let { url -> reply(JsonObject().apply { add("file_url", url) }) }
                    ?: server.error(404, 40400, "no such stream")
            call.method == "GET" && path == "fire/emoji/list" -> page(list("emoji"), q)
            call.method == "GET" && seg.size == 5 && path.startsWith("fire/playlist/") && seg[3] == "item" ->
                playlists[seg[2].toIntOrNull()]?.let { p -> page(p.getAsJsonArray("acts").mapNotNull { acts[it.asInt] }.map { served(it) }, q) }
                    ?: server.error(404, 40400, "no such playlist")
            call.method == "POST" && path == "fire/label" -> {
                val body = call.body.asJsonObject
                val act = acts[body.get("act_id")?.asInt] ?: return server.error(404, 40400, "no such act")
                if (status(act) == "planned") return server.error(403, 40300, "the act has not started")
                val id = ++server.lastId
                val label = JsonObject().apply {
                    addProperty("id", id); addProperty("profile_id", me); addProperty("author_id", me); addProperty("act_id", act.get("id").asInt)
                    addProperty("type", body.get("type")?.asString ?: "fire"); add("emoji", body.get("emoji")); add("emoji_tag", body.get("emoji"))
                    add("comment", body.get("comment")); addProperty("created", body.get("created")?.asLong ?: (System.currentTimeMillis() / 1000))
                    addProperty("position", body.get("position")?.asInt ?: positionNow(act, body.get("created")?.asLong))
                    addProperty("timestamp", System.currentTimeMillis() / 1000)
                }
                labels[id] = label
                reply(label)
            }
            call.method == "PUT" && seg.size == 3 && path.startsWith("fire/label/") -> {
                val label = labels[seg[2].toIntOrNull()] ?: return server.error(404, 40400, "no such label")
                if (label.get("profile_id").asInt != me) return server.error(403, 40300, "not your reaction")
                call.body.asJsonObject.get("comment")?.let { label.add("comment", it) }
                reply(label)
            }
            call.method == "GET" && seg.size == 5 && path.startsWith("digest/dynamic/fire-bar-chart/act/") -> {
                val act = acts[seg[4].toIntOrNull()] ?: return server.error(404, 40400, "no such act")
                val pieces = q["count_of_pieces"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
                val from = q["started"]?.toIntOrNull() ?: 0
                val to = q["finished"]?.toIntOrNull() ?: (act.getAsJsonObject("meta")?.get("duration")?.asInt ?: 3600)
                val own = labels.values.filter { it.get("act_id").asInt == act.get("id").asInt }
                val bars = IntArray(pieces)
                own.map { it.get("position").asInt }.filter { it in from until to }
                    .forEach { bars[((it - from).toLong() * pieces / (to - from)).toInt()]++ }
                val max = bars.maxOrNull()?.takeIf { it > 0 } ?: 1
                reply(JsonObject().apply {
                    add("fire_bar", JsonArray().apply { bars.forEach { add(it.toFloat() / max) } })
                    add("scenes", JsonArray())
                    add("user_labels", JsonArray().apply { own.filter { it.get("profile_id").asInt == me }.forEach { add(it) } })
                    add("friends_labels", JsonArray().apply { own.filter { it.get("profile_id").asInt != me }.forEach { add(it) } })
                })
            }
            else -> null
        }
    }

    /** The video host a link names, as an imported act's video gives it (null: a plain file). */
    private fun provider(url: String) = when {
        "youtube.com/" in url || "youtu.be/" in url -> "video_youtube"
        "vimeo.com/" in url -> "video_vimeo"
        "drive.google" in url -> "google_disc"
        else -> null
    }

    private fun status(act: JsonObject) = act.getAsJsonObject("meta")?.get("broadcast_status")?.asString

    /** Where a reaction sent at [created] (epoch seconds) falls in a live act: seconds since it began. */
    private fun positionNow(act: JsonObject, created: Long?): Int {
        val began = act.get("started")?.asLong ?: upSince
        return ((created ?: (System.currentTimeMillis() / 1000)) - began).coerceAtLeast(0).toInt()
    }

    /** An act with its video, readiness and speaker, as the act screen reads it. */
    private fun expanded(act: JsonObject) = JsonObject().apply {
        add("act", served(act))
        add("video", act.get("video"))
        if (act.get("content_type")?.asString == "video_stream") add("video_stream", act.get("video"))
        addProperty("act_is_ready", status(act) != "planned")
        persons[act.getAsJsonObject("data")?.get("speaker_id")?.asInt]?.let { add("speaker", it.getAsJsonObject("data")) }
    }

    /** An act with its reactions and viewers counted. */
    private fun served(act: JsonObject) = act.deepCopy().apply {
        val own = labels.values.filter { it.get("act_id").asInt == act.get("id").asInt }
        val data = getAsJsonObject("data") ?: JsonObject().also { add("data", it) }
        data.addProperty("fires_count", own.size)
        data.addProperty("fire_authors_count", own.map { it.get("profile_id").asInt }.distinct().size)
        data.addProperty("views_count", views[act.get("id").asInt] ?: 0)
    }

    private fun page(all: List<JsonObject>, q: Map<String, String>): StandInServer.Reply {
        val offset = q["offset"]?.toIntOrNull() ?: 0
        return StandInServer.Reply(200, JsonObject().apply {
            add("data", JsonArray().apply { all.drop(offset).take(q["limit"]?.toIntOrNull() ?: all.size).forEach { add(it) } })
            addProperty("count", all.size)
        })
    }
}
