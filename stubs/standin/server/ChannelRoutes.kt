/*
 * Stand-in for the event server's channel, chat, comment, asset and discussion endpoints (part of StandInServer,
 * which stands in for the app's event server): channels, their posts, likes, comments and uploaded images kept in
 * memory, seeded from the "entities" of channels.json ("channel", "post", "comment") and changed by what the app sends.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.util.Base64

class ChannelRoutes(private val server: StandInServer) : StandInServer.Routes {

    private val channels get() = server.entities.getOrPut("channel") { LinkedHashMap() }
    private val posts get() = server.entities.getOrPut("post") { LinkedHashMap() }
    private val comments get() = server.entities.getOrPut("comment") { LinkedHashMap() }
    private val assets get() = server.entities.getOrPut("asset") { LinkedHashMap() }
    private val files = HashMap<Int, ByteArray>()

    override fun route(call: StandInServer.Call): StandInServer.Reply? = with(server) {
        val seg = call.seg
        val body = call.body as? JsonObject ?: JsonObject()
        val id = seg.getOrNull(1)?.toIntOrNull()
        when {
            seg[0] == "channel" && call.method == "GET" && seg.size == 2 && seg[1] == "list" -> {
                val all = channels.values.filter { visible(it, call.user) }.sortedByDescending { lastPostId(it) }
                val page = all.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: all.size)
                list(page.map { channel(it, call.user) }, all.size)
            }
            seg[0] == "channel" && seg.size == 2 && id != null && call.method == "GET" ->
                channels[id]?.takeIf { visible(it, call.user) }?.let { data(channel(it, call.user)) }
                    ?: error(404, 40400, "no such channel")
            seg[0] == "channel" && seg.size == 2 && id != null && call.method == "PUT" -> {
                val stored = channels[id] ?: return error(404, 40400, "no such channel")
                if (stored.get("author")?.asInt != call.user) return error(403, 40300, "not the channel's author")
                body.entrySet().forEach { (k, v) -> if (k != "id") stored.add(k, v) }
                data(channel(stored, call.user))
            }
            seg[0] == "channel" && seg.size == 1 && call.method == "POST" -> {
                val user = call.user ?: return error(401, 40103, "access token expired")
                if (body.str("name").isNullOrBlank()) return error(400, 40000, "a channel needs a name")
                data(channel(newChannel(body.deepCopy(), user, listOf(user)), user))
            }
            seg[0] == "channel" && seg.getOrNull(1) == "discussion" && call.method == "POST" -> {
                val user = call.user ?: return error(401, 40103, "access token expired")
                val members = listOf(user) + body.arr("participants").map { it.asInt }
                data(channel(newChannel(JsonObject().apply {
                    add("name", body.get("name")); add("info", body.get("info")); addProperty("channelType", "discussion")
                }, user, members.distinct()), user))
            }
            seg[0] == "channel" && seg.getOrNull(1) == "personal" -> {
                val user = call.user ?: return error(401, 40103, "access token expired")
                val companion = call.query["companion"]?.toIntOrNull() ?: return error(400, 40000, "no companion")
                if (users.none { it.get("id").asInt == companion }) return error(404, 40400, "no such user")
                val found = channels.values.firstOrNull { it.str("channelType") == "personal" && members(it).toSet() == setOf(user, companion) }
                    ?: newChannel(JsonObject().apply { addProperty("channelType", "personal"); addProperty("accessType", "private") }, user, listOf(user, companion))
                data(channel(found, user))
            }
            seg[0] == "channel" && seg.getOrNull(1) == "tech-support" -> {
                val user = call.user ?: return error(401, 40103, "access token expired")
                val found = channels.values.firstOrNull { it.str("channelType") == "tech_support" && user in members(it) }
                    ?: newChannel(JsonObject().apply {
                        addProperty("name", "Support"); addProperty("channelType", "tech_support"); addProperty("accessType", "private")
                    }, user, listOf(user))
                data(channel(found, user))
            }
            seg[0] == "channel" && (seg.getOrNull(1) == "feedback" || seg.getOrNull(1) == "broadcasts") -> {
                val type = call.query["type"] ?: body.str("type") ?: return error(400, 40000, "no type")
                val target = call.query["identifier"] ?: body.str("identifier") ?: return error(400, 40000, "no identifier")
                val kind = if (seg[1] == "feedback") "feedback" else "discussion"
                val subject = entities[type]?.get(target.toIntOrNull() ?: 0) ?: return error(404, 40400, "no such $type")
                val found = channels.values.firstOrNull { it.str("channelType") == kind && it.str("subject") == "$type/$target" }
                    ?: newChannel(JsonObject().apply {
                        addProperty("name", subject.str("title") ?: subject.str("name") ?: "$type $target")
                        addProperty("channelType", kind); addProperty("accessType", "public"); addProperty("subject", "$type/$target")
                    }, null, emptyList())
                data(channel(found, call.user))
            }
            seg[0] == "channel" && seg.size == 3 && id != null && seg[2] == "post" && call.method == "POST" -> {
                val stored = channels[id]?.takeIf { visible(it, call.user) } ?: return error(404, 40400, "no such channel")
                val text = body.str("info") ?: body.str("text")
                val attached = body.arr("assets").map { it.asInt }
                if (text.isNullOrBlank() && attached.isEmpty()) return error(400, 40000, "a post needs text or an image")
                data(post(newPost(stored, call.user ?: 0, text, attached, body.str("subject"), body.str("accessType") ?: body.str("type")), call.user))
            }
            seg[0] == "channel" && seg.size == 4 && id != null && seg[2] == "post" && seg[3] == "list" -> {
                channels[id]?.takeIf { visible(it, call.user) } ?: return error(404, 40400, "no such channel")
                val all = posts.values.filter { it.get("channel")?.asInt == id }.sortedByDescending { it.get("id").asInt }
                val page = all.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: all.size)
                list(page.map { post(it, call.user) }, all.size)
            }
            seg[0] == "post" && id != null && seg.size == 2 -> {
                val stored = posts[id] ?: return error(404, 40400, "no such post")
                if (call.user == null || stored.get("author")?.asInt != call.user) return error(403, 40300, "not the post's author")
                when (call.method) {
                    "PUT" -> {
                        body.str("info")?.let { stored.addProperty("info", it) }
                        if (body.has("assets") && body.get("assets") is JsonArray) stored.add("assetIds", body.get("assets"))
                        data(post(stored, call.user))
                    }
                    "DELETE" -> data(post(posts.remove(id)!!, call.user))
                    else -> error(405, 40500, "method not allowed")
                }
            }
            seg[0] == "post" && id != null && seg.getOrNull(2) == "like" -> {
                val stored = posts[id] ?: return error(404, 40400, "no such post")
                val user = call.user ?: return error(401, 40103, "access token expired")
                val set = marks.getOrPut("postlike:$user") { LinkedHashSet() }
                if (call.method == "DELETE") set.remove("$id") else set.add("$id")
                data(post(stored, user))
            }
            seg[0] == "content" && seg.size == 4 && seg[3] == "comments" -> {
                val key = "${seg[1]}/${seg[2]}"
                if (call.method == "GET") {
                    val list = comments.values.filter { it.str("subject") == key }.sortedBy { it.get("id").asInt }
                    return StandInServer.Reply(200, JsonObject().apply { add("items", gson.toJsonTree(list)); addProperty("count", list.size) })
                }
                val user = call.user ?: return error(401, 40103, "access token expired")
                val comment = body.obj("comment")
                if (comment.str("info").isNullOrBlank()) return error(400, 40000, "an empty comment")
                val stored = comment.deepCopy().apply {
                    addProperty("id", ++lastId); addProperty("type", "comment"); addProperty("author", user); addProperty("subject", key)
                    addProperty("created", System.currentTimeMillis() / 1000)
                    add("relationships", relation("user", listOf(user)))
                }
                entities[seg[1]]?.get(seg[2].toIntOrNull() ?: 0)?.let { it.addProperty("commentsCount", (it.get("commentsCount")?.asInt ?: 0) + 1) }
                data(put("comment", stored))
            }
            seg[0] == "assets" && seg.size == 1 && call.method == "POST" -> {
                val bytes = body.str("data")?.let { Base64.getMimeDecoder().decode(it) } ?: return error(400, 40000, "no file")
                val asset = JsonObject().apply { addProperty("id", ++lastId); add("name", body.get("name")); add("kind", body.get("type")) }
                asset.addProperty("imageUrl", "${baseUrl}assets/${asset.get("id").asInt}/file")
                asset.addProperty("previewUrl", asset.str("imageUrl"))
                asset.addProperty("type", "image")
                files[asset.get("id").asInt] = bytes
                data(put("asset", asset))
            }
            seg[0] == "assets" && id != null && seg.getOrNull(2) == "file" ->
                files[id]?.let { StandInServer.Reply(200, null, bytes = it, type = "image/jpeg") } ?: error(404, 40400, "no such file")
            seg[0] == "assets" && id != null && seg.size == 2 -> {
                val stored = assets[id] ?: return error(404, 40400, "no such asset")
                if (call.method == "PUT") body.entrySet().forEach { (k, v) -> if (k != "id" && k != "data") stored.add(k, v) }
                data(stored)
            }
            seg[0] == "discussion" && seg.getOrNull(1) == "companion" -> {
                val user = call.user ?: return error(401, 40103, "access token expired")
                val companion = call.query["companion[id]"]?.toIntOrNull() ?: return error(400, 40000, "no companion")
                data(channels.values.firstOrNull { it.str("channelType") == "discussion" && members(it).toSet() == setOf(user, companion) }
                    ?.let { channel(it, user) })
            }
            seg[0] == "discussion" && seg.size == 1 && call.method == "POST" -> {
                val user = call.user ?: return error(401, 40103, "access token expired")
                val subject = entities.values.firstNotNullOfOrNull { it[body.get("entityId")?.asInt ?: 0] }
                    ?: return error(404, 40400, "no such entity")
                if (body.str("content").isNullOrBlank()) return error(400, 40000, "an empty question")
                val discussion = newChannel(JsonObject().apply {
                    addProperty("name", subject.str("title") ?: subject.str("name")); addProperty("channelType", "discussion")
                    addProperty("accessType", "private")
                }, user, (listOf(user) + listOfNotNull(subject.get("author")?.asInt, subject.get("authorId")?.asInt)).distinct())
                val message = newPost(discussion, user, body.str("content"), emptyList(), null, null)
                data(JsonObject().apply { add("id", discussion.get("id")); add("message", JsonObject().apply { add("id", message.get("id")) }) })
            }
            else -> null
        }
    }

    private fun members(channel: JsonObject) = channel.arr("members").map { it.asInt }

    /** Public channels (the feed, discussions open to all, feedback) are seen by anyone; the others by their members. */
    private fun visible(channel: JsonObject, user: Int?) =
        channel.str("accessType") != "private" || (user != null && user in members(channel))

    private fun lastPostId(channel: JsonObject) =
        posts.values.filter { it.get("channel")?.asInt == channel.get("id").asInt }.maxOfOrNull { it.get("id").asInt } ?: 0

    private fun newChannel(fields: JsonObject, author: Int?, members: List<Int>): JsonObject = with(server) {
        fields.addProperty("id", ++lastId)
        author?.let { fields.addProperty("author", it) }
        if (!fields.has("accessType")) fields.addProperty("accessType", "private")
        fields.add("members", gson.toJsonTree(members))
        put("channel", fields)
    }

    private fun newPost(channel: JsonObject, author: Int, text: String?, assetIds: List<Int>, subject: String?, access: String?) = with(server) {
        put("post", JsonObject().apply {
            addProperty("id", ++lastId); addProperty("channel", channel.get("id").asInt); addProperty("author", author)
            addProperty("info", text.orEmpty()); addProperty("name", subject.orEmpty()); addProperty("accessType", access.orEmpty())
            addProperty("created", System.currentTimeMillis() / 1000)
            add("assetIds", gson.toJsonTree(assetIds))
        })
    }

    /** A channel as the app reads it: its members as related users, its posts newest first. */
    private fun channel(stored: JsonObject, user: Int?) = stored.deepCopy().apply {
        addProperty("type", "channel")
        add("relationships", relation("user", members(stored)))
        add("posts", JsonArray().apply {
            posts.values.filter { it.get("channel")?.asInt == stored.get("id").asInt }
                .sortedByDescending { it.get("id").asInt }.forEach { add(post(it, user)) }
        })
    }

    /** A post as the app reads it: likes counted over all users, the caller's own like, its author and images. */
    private fun post(stored: JsonObject, user: Int?) = stored.deepCopy().apply {
        val id = stored.get("id").asInt
        addProperty("type", "post")
        stored.str("imageUrl")?.let { addProperty("imageUrl", it.replace("{server}", server.baseUrl.removeSuffix("/api/v2/"))) }
        addProperty("likesCount", server.marks.filterKeys { it.startsWith("postlike:") }.values.count { "$id" in it })
        addProperty("liked", user != null && "$id" in server.marks["postlike:$user"].orEmpty())
        addProperty("commentsCount", comments.values.count { it.str("subject") == "post/$id" })
        val author = stored.get("author")?.asInt ?: 0
        server.users.firstOrNull { it.get("id").asInt == author }?.let { u ->
            addProperty("authorName", u.str("name")); addProperty("authorSurName", u.str("surName")); addProperty("authorImageUrl", u.str("imageUrl"))
        }
        add("relationships", relation("user", listOf(author).filter { it > 0 }))
        add("assets", JsonArray().apply { stored.arr("assetIds").mapNotNull { assets[it.asInt] }.forEach { add(it.deepCopy()) } })
        remove("assetIds")
    }

    private fun relation(type: String, ids: List<Int>) = JsonArray().apply {
        add(JsonObject().apply { addProperty("type", type); add("identifiers", server.gson.toJsonTree(ids)) })
    }

    private fun list(items: List<JsonObject>, count: Int) =
        StandInServer.Reply(200, JsonObject().apply { add("data", server.gson.toJsonTree(items)); addProperty("count", count) })

    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it is JsonNull || !it.isJsonPrimitive }?.asString
    private fun JsonObject.obj(key: String) = get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    private fun JsonObject.arr(key: String) = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
}
