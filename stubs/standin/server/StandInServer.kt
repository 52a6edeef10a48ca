/*
 * Stand-in for the app's event server, which can't be had here: a small HTTP server on this machine
 * (localhost, a free port) serving the endpoints the app's jobs call, from the data it is seeded with
 * and what the app sends it. Not the real server: one event, data kept in memory, plain token auth.
 */
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID

/**
 * Seed (all keys optional): "project" (the event's project/info data), "images" (the image bundle: file name -> colour),
 * "domains" (directory entries, each with a "code"), "users" (each with "id" and any of "email",
 * "phone", "username", "password"), "entities" (type -> list of objects with "id").
 */
class StandInServer(seed: JsonObject = JsonObject()) {

    companion object {
        /** The default seed: every `*.json` beside this file (one an area), merged: the event's own (navigation.json) first, then in name order. */
        fun seed(dir: File): JsonObject = JsonObject().also { seed ->
            dir.listFiles { f -> f.name.endsWith(".json") }.orEmpty().sortedWith(compareBy({ it.name != "navigation.json" }, { it.name }))
                .forEach { merge(seed, JsonParser.parseString(it.readText()).asJsonObject) }
        }

        /**
         * Objects merge key by key, lists are joined (an object of a list merges into the one with its "id", so that an
         * area can add its menu entries to another's component), any other value is replaced.
         */
        fun merge(into: JsonObject, from: JsonObject) {
            from.entrySet().forEach { (key, value) ->
                val old = into.get(key)
                when {
                    old is JsonObject && value is JsonObject -> merge(old, value)
                    old is JsonArray && value is JsonArray -> value.forEach { item ->
                        val same = (item as? JsonObject)?.get("id")?.let { id -> old.firstOrNull { (it as? JsonObject)?.get("id") == id } }
                        if (same is JsonObject) merge(same, item.asJsonObject) else old.add(item.deepCopy())
                    }
                    else -> into.add(key, value.deepCopy())
                }
            }
        }
    }

    /** A request as the routes see it: [user] is the signed-in user's id, from the access token; a query key given more than once holds its values joined by commas. */
    class Call(val method: String, val path: String, val query: Map<String, String>, val body: JsonElement, val user: Int?,
               val headers: com.sun.net.httpserver.Headers) {
        val seg: List<String> = path.split('/')
    }

    /** One area's routes (a file of its own beside this one): a reply for the calls it serves, else null. */
    fun interface Routes {
        fun route(call: Call): Reply?
    }

    internal val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /** The whole seed, for the areas' own keys. */
    internal val seed: JsonObject = seed
    internal val project = seed.obj("project")
    internal val images get() = seed.obj("images")
    internal val domains = seed.arr("domains")
    internal val users = seed.arr("users").map { it.asJsonObject }.toMutableList()
    private val accessTokens = HashMap<String, Int>()
    /** When each access token runs out; seed key "tokenSeconds" sets how long one lasts (default an hour). */
    private val tokenEnds = HashMap<String, Long>()
    private val tokenSeconds = seed.get("tokenSeconds")?.asLong ?: 3600
    private val refreshTokens = HashMap<String, Int>()
    private val verifications = HashMap<String, Pair<String, String>>()
    private val devices = LinkedHashMap<String, JsonObject>()
    internal val entities = LinkedHashMap<String, LinkedHashMap<Int, JsonObject>>()
    internal val marks = HashMap<String, MutableSet<String>>()
    internal var lastId = 0

    /** The areas' routes, tried in order before the ones below (built once the seed's data is there). */
    internal val areas: List<Routes> = listOf(
        DirectoryRoutes(this),
        AccountRoutes(this),
        PointRoutes(this),
        ChannelRoutes(this),
        PushRoutes(this),
        ScheduleRoutes(this),
        BannerRoutes(this),
        PlaceRoutes(this),
        ListRoutes(this),
        PollRoutes(this),
        MediaRoutes(this),
        SynopsisRoutes(this),
        FireRoutes(this),
    )

    /** Codes sent to phones, newest last: what the user would read in a text message. */
    val sentCodes = LinkedHashMap<String, String>()

    init {
        seed.obj("entities").entrySet().forEach { (type, list) ->
            list.asJsonArray.forEach { put(type, it.asJsonObject) }
        }
        users.forEach { lastId = maxOf(lastId, it.get("id").asInt) }
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
    }

    val baseUrl: String get() = "http://localhost:${http.address.port}/api/v2/"

    fun start(): StandInServer = apply { http.start() }

    fun stop() = http.stop(0)

    /** Devices the app registered, by fingerprint. */
    fun device(fingerprint: String): JsonObject? = synchronized(this) { devices[fingerprint] }

    fun entity(type: String, id: Int): JsonObject? = synchronized(this) { entities[type]?.get(id) }

    /** [bytes] of [type] instead of a JSON body, for files and images. */
    class Reply(val status: Int, val body: JsonElement?, val etag: String? = null, val bytes: ByteArray? = null, val type: String? = null)

    /** Web sessions, kept by a cookie as a web server keeps them: calls counted a session; a call without one opens one. */
    val sessions = LinkedHashMap<String, Int>()

    private fun handle(exchange: HttpExchange) {
        val session = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("session=") }?.substringAfter('=')?.takeIf { it in sessions }
            ?: UUID.randomUUID().toString().also { exchange.responseHeaders.add("Set-Cookie", "session=$it; Path=/") }
        sessions[session] = (sessions[session] ?: 0) + 1
        val reply = try {
            route(exchange)
        } catch (e: Exception) {
            error(400, 40000, e.toString())
        }
        reply.etag?.let { exchange.responseHeaders.add("ETag", it) }
        if (reply.bytes != null) {
            exchange.responseHeaders.add("Content-Type", reply.type ?: "application/octet-stream")
            exchange.sendResponseHeaders(reply.status, reply.bytes.size.toLong())
            exchange.responseBody.write(reply.bytes)
        } else if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            val bytes = gson.toJson(reply.body).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.substringAfter("/api/v2/").trim('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .groupBy({ URLDecoder.decode(it.substringBefore('='), "UTF-8") }, { URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") })
            .mapValues { (_, values) -> values.joinToString(",") }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text)
        val user = exchange.requestHeaders.getFirst("X-Api-Authorization")
            ?.substringAfter(' ')?.takeIf { (tokenEnds[it] ?: 0) > System.currentTimeMillis() }?.let { accessTokens[it] }
        val ifNoneMatch = exchange.requestHeaders.getFirst("If-None-Match")
        val seg = path.split('/')
        val call = Call(method, path, query, body, user, exchange.requestHeaders)
        areas.firstNotNullOfOrNull { it.route(call) }?.let { return it }

        return when {
            method == "POST" && path == "device" -> {
                val device = body.asJsonObject.obj("device")
                val fingerprint = device.get("fingerprint")?.asString ?: return error(400, 40000, "no fingerprint")
                devices[fingerprint] = device
                Reply(200, null)
            }
            // "{server}" in the seed's values stands for this server's own address (its port is chosen at start).
            // The event's texts in the language the app asks for (X-API-Language), where the seed's "translations" hold them.
            method == "GET" && path == "project/info" -> {
                val words = seed.obj("translations").obj(call.headers.getFirst("X-API-Language") ?: "").entrySet()
                val text = words.fold(gson.toJson(project)) { json, (from, to) -> json.replace(gson.toJson(from), gson.toJson(to)) }
                tagged(JsonParser.parseString(text.replace("{server}", baseUrl.removeSuffix("/api/v2/"))), ifNoneMatch)
            }
            method == "GET" && path == "static/images" -> imageBundle(ifNoneMatch)
            method == "GET" && path == "domain/list" -> data(domains)
            method == "GET" && path == "domain" ->
                domains.firstOrNull { it.asJsonObject.get("code")?.asString == query["code"] }
                    ?.let { data(it) } ?: error(404, 40400, "no event with this code")
            method == "GET" && path == "user/code" -> {
                val phone = query["phone_number"] ?: return error(400, 40000, "no phone number")
                val token = UUID.randomUUID().toString()
                val code = (1000 + Math.floorMod(token.hashCode(), 9000)).toString()
                verifications[token] = phone to code
                sentCodes[phone] = code
                data(JsonObject().apply { addProperty("verificationToken", token) })
            }
            method == "POST" && path == "auth" -> authorize(body.asJsonObject.obj("user"), query["mode"])
            method == "PUT" && path == "auth" -> {
                val id = refreshTokens.remove(body.asJsonObject.get("refresh_token")?.asString)
                    ?: return error(401, 40104, "refresh token expired")
                accessTokens.values.removeAll { it == id }
                authorized(users.first { it.get("id").asInt == id })
            }
            path.startsWith("user/") && user == null -> error(401, 40103, "access token expired")
            method == "GET" && path == "user/info" -> data(users.first { it.get("id").asInt == user }.withoutSecrets())
            method == "PUT" && path == "user/info" -> {
                val profile = users.first { it.get("id").asInt == user }
                val changes = body.asJsonObject.let { if (it.has("user")) it.obj("user") else it }
                changes.entrySet().forEach { (k, v) -> if (k != "id" && k != "password") profile.add(k, v) }
                data(JsonObject())
            }
            method == "GET" && seg.size == 3 && seg[0] == "entities" && seg[2] == "list" -> {
                val all = entities[seg[1]]?.values?.toList().orEmpty()
                val offset = query["offset"]?.toInt() ?: 0
                val page = all.drop(offset).take(query["limit"]?.toInt() ?: all.size)
                data(JsonObject().apply { add("list", gson.toJsonTree(page)); addProperty("total", all.size) })
            }
            method == "POST" && seg.size == 2 && seg[0] == "entities" -> {
                val obj = body.asJsonObject.deepCopy().apply { addProperty("id", ++lastId) }
                user?.let { obj.addProperty("authorId", it) }
                if (!obj.has("type")) obj.addProperty("type", seg[1])
                if (!obj.has("created")) obj.addProperty("created", System.currentTimeMillis() / 1000)
                data(put(seg[1], obj))
            }
            seg.size == 3 && seg[0] == "entities" -> {
                val stored = entities[seg[1]]?.get(seg[2].toInt()) ?: return error(404, 40400, "no such entity")
                when (method) {
                    "PUT" -> data(stored.apply { body.asJsonObject.entrySet().forEach { (k, v) -> if (k != "id") add(k, v) } })
                    "DELETE" -> data(entities[seg[1]]!!.remove(seg[2].toInt()))
                    else -> error(405, 40500, "method not allowed")
                }
            }
            seg.size == 4 && seg[0] == "entities" && (seg[3] == "like" || seg[3] == "favorite") -> {
                val stored = entities[seg[1]]?.get(seg[2].toInt()) ?: return error(404, 40400, "no such entity")
                if (user == null) return error(401, 40103, "access token expired")
                val set = marks.getOrPut("${seg[3]}:$user") { LinkedHashSet() }
                val key = "${seg[1]}/${seg[2]}"
                when (method) {
                    "POST" -> set.add(key)
                    "DELETE" -> set.remove(key)
                }
                if (method == "GET") return data(JsonObject().apply { addProperty("status", key in set) })
                val count = marks.filterKeys { it.startsWith("${seg[3]}:") }.values.count { key in it }
                data(stored.apply { addProperty(if (seg[3] == "like") "likesAmount" else "${seg[3]}s", count) })
            }
            seg.size == 2 && seg[0] != "entities" && seg[1].toIntOrNull() != null && method == "GET" ->
                entities[seg[0]]?.get(seg[1].toInt())?.let { data(it) } ?: error(404, 40400, "no such entity")
            path.startsWith("my-schedule") && user == null -> error(401, 40103, "access token expired")
            method == "GET" && path == "my-schedule/list" -> {
                val list = marks["schedule:$user"].orEmpty().mapNotNull {
                    entities[it.substringBefore('/')]?.get(it.substringAfter('/').toInt())
                }
                Reply(200, JsonObject().apply { add("data", gson.toJsonTree(list)); addProperty("count", list.size) })
            }
            seg.size == 3 && seg[0] == "my-schedule" -> {
                entities[seg[1]]?.get(seg[2].toInt()) ?: return error(404, 40400, "no such entity")
                val set = marks.getOrPut("schedule:$user") { LinkedHashSet() }
                if (method == "DELETE") set.remove("${seg[1]}/${seg[2]}") else set.add("${seg[1]}/${seg[2]}")
                data(JsonObject())
            }
            else -> error(404, 40400, "no endpoint $method $path")
        }
    }

    /** Signs in by password, by a phone's verification code, or (registration) makes a new user. */
    private fun authorize(credentials: JsonObject, mode: String?): Reply {
        fun field(name: String) = credentials.get(name)?.takeUnless { it is JsonNull }?.asString
        val verification = field("verificationToken")?.let { verifications[it] }
        val found = when {
            verification != null -> verification.takeIf { it.second == field("code") }
                ?.let { (phone, _) -> verifications.remove(field("verificationToken")); users.firstOrNull { it.str("phone") == phone } ?: newUser("phone", phone) }
            mode == "registration" ->
                if (field("password") == null || users.any { field("email") != null && it.str("email") == field("email") }) null
                else newUser("email", field("email")).also { u ->
                    listOf("username", "password", "phone").forEach { k -> field(k)?.let { u.addProperty(k, it) } }
                }
            else -> users.firstOrNull { u ->
                val login = field("email") ?: field("username") ?: field("phone")
                login != null && (u.str("email") == login || u.str("username") == login || u.str("phone") == login) &&
                    u.str("password") != null && u.str("password") == field("password")
            }
        } ?: return error(401, 40100, "wrong credentials")
        return authorized(found)
    }

    private fun newUser(key: String, value: String?) = JsonObject().also {
        it.addProperty("id", ++lastId)
        it.addProperty(key, value)
        users.add(it)
    }

    internal fun authorized(user: JsonObject): Reply {
        val id = user.get("id").asInt
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = id
        tokenEnds[access] = System.currentTimeMillis() + tokenSeconds * 1000
        refreshTokens[refresh] = id
        return Reply(200, JsonObject().apply {
            add("authorization", JsonObject().apply {
                add("access_token", JsonObject().apply {
                    addProperty("token_type", "Bearer")
                    addProperty("expires_in", tokenSeconds)
                    addProperty("value", access)
                })
            })
            add("user", user.withoutSecrets().apply {
                addProperty("refresh_token", refresh)
                addProperty("display_name", listOfNotNull(user.str("name"), user.str("surName")).joinToString(" ")
                    .ifEmpty { user.str("username") ?: user.str("email") ?: user.str("phone") ?: "" })
            })
            // The broadcast module's session (the app's ProtobrainSettings) is held with the same tokens.
            add("protobrain", JsonObject().apply {
                addProperty("access_token", access)
                addProperty("refresh_token", refresh)
                addProperty("token_type", "Bearer")
            })
        })
    }

    internal fun put(type: String, obj: JsonObject): JsonObject {
        val id = obj.get("id").asInt
        lastId = maxOf(lastId, id)
        entities.getOrPut(type) { LinkedHashMap() }[id] = obj
        return obj
    }

    /** The image bundle the app unpacks: a zip of one small solid PNG for each of the seed's "images" (file name -> "#rrggbb"). */
    private fun imageBundle(ifNoneMatch: String?): Reply {
        val etag = tagged(images, null).etag
        if (etag == ifNoneMatch) return Reply(304, null, etag)
        val zip = java.io.ByteArrayOutputStream()
        java.util.zip.ZipOutputStream(zip).use { out ->
            images.entrySet().forEach { (name, colour) ->
                val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
                image.createGraphics().apply { color = java.awt.Color.decode(colour.asString); fillRect(0, 0, 64, 64); dispose() }
                out.putNextEntry(java.util.zip.ZipEntry(name))
                javax.imageio.ImageIO.write(image, "png", out)
                out.closeEntry()
            }
        }
        return Reply(200, null, etag, zip.toByteArray(), "application/zip")
    }

    /** A 304 when the client holds the current version (its ETag), else the data with its ETag. */
    internal fun tagged(value: JsonElement, ifNoneMatch: String?): Reply {
        val digest = MessageDigest.getInstance("SHA-1").digest(gson.toJson(value).toByteArray())
        val etag = "\"" + digest.joinToString("") { "%02x".format(it) } + "\""
        return if (etag == ifNoneMatch) Reply(304, null, etag)
        else Reply(200, JsonObject().apply { add("data", value) }, etag)
    }

    internal fun data(value: JsonElement?) = Reply(200, JsonObject().apply { add("data", value ?: JsonNull.INSTANCE) })

    internal fun error(status: Int, code: Int, message: String) = Reply(status, JsonObject().apply {
        add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) })
    })

    internal fun JsonObject.withoutSecrets() = deepCopy().apply { remove("password") }

    internal fun JsonObject.str(key: String) = get(key)?.takeUnless { it is JsonNull }?.asString

    internal fun JsonObject.obj(key: String) = get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    internal fun JsonObject.arr(key: String) = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
}
