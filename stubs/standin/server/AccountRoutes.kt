/*
 * Stand-in for the event server's account endpoints (part of StandInServer, which stands in for the server): e-mail
 * sign-in codes and magic links (in the server's sentCodes by address, as the user would read the mail), sign-in by
 * access code, registration, other users' profiles and the user list, avatars, groups and their members.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import standin.server.PointRoutes.Companion.pointsOf
import java.util.Base64
import java.util.UUID

/** Seed key "groups": the groups' pages (each with "id"). Users may carry a "code" to sign in with. */
class AccountRoutes(private val server: StandInServer) : StandInServer.Routes {

    /** The profile update's names for the fields that user/info sends under others. */
    private val profileKeys = mapOf("firstName" to "name", "lastName" to "surName", "middleName" to "patronymic",
        "position" to "profession", "about" to "info", "birthDate" to "dateOfBirth", "nickname" to "username")
    private val mailCodes = HashMap<String, Pair<String, String>>()
    private val avatars = HashMap<String, ByteArray>()

    override fun route(call: StandInServer.Call): StandInServer.Reply? = with(server) {
        val seg = call.seg
        when {
            call.method == "GET" && (call.path == "magic-link" || call.path == "user/mail_code") -> {
                val email = call.query["email"]?.lowercase() ?: return error(400, 40000, "no e-mail")
                if (users.none { it.str("email")?.lowercase() == email }) return error(404, 40401, "no user with this e-mail")
                val token = UUID.randomUUID().toString()
                val code = (1000 + Math.floorMod(token.hashCode(), 9000)).toString()
                mailCodes[token] = email to code
                if (call.path == "user/mail_code") {
                    sentCodes[email] = code
                    data(JsonObject().apply { addProperty("verificationToken", token) })
                } else {
                    sentCodes[email] = "https://localhost/magic-link?code=$code&verificationToken=$token&instance=" +
                        (project.obj("settings").str("name") ?: "")
                    data(JsonObject())
                }
            }
            call.method == "POST" && call.path == "auth" -> signIn(call.body.asJsonObject.obj("user"), call.query["mode"])
            call.path.startsWith("user/") && call.user == null -> null
            call.method == "PUT" && call.path == "user/info" -> {
                val profile = users.first { it.get("id").asInt == call.user }
                val changes = call.body.asJsonObject.let { if (it.has("user")) it.obj("user") else it }
                changes.entrySet().forEach { (k, v) -> if (k != "id" && k != "password" && !v.isJsonNull) profile.add(profileKeys[k] ?: k, v) }
                data(JsonObject())
            }
            call.method == "GET" && call.path == "user/list" ->
                data(JsonArray().apply { users.forEach { add(it.public()) } }).withCount(users.size)
            call.method == "GET" && seg.size == 2 && seg[0] == "user" && seg[1].toIntOrNull() != null ->
                users.firstOrNull { it.get("id").asInt == seg[1].toInt() }?.let { data(it.public()) }
                    ?: error(404, 40400, "no such user")
            call.method == "PUT" && call.path == "user/avatar" -> {
                val body = call.body.asJsonObject
                val name = "${call.user}-${body.str("name")}"
                avatars[name] = Base64.getMimeDecoder().decode(body.str("data") ?: return error(400, 40000, "no data"))
                users.first { it.get("id").asInt == call.user }.addProperty("avatar", "${baseUrl}avatar/$name")
                data(JsonObject())
            }
            call.method == "GET" && seg.size == 2 && seg[0] == "avatar" ->
                avatars[seg[1]]?.let { StandInServer.Reply(200, null, bytes = it, type = "image/jpeg") }
                    ?: error(404, 40400, "no such avatar")
            call.method == "GET" && seg.size == 2 && seg[0] == "groups" ->
                seed.arr("groups").map { it.asJsonObject }.firstOrNull { it.get("id").asString == seg[1] }
                    ?.let { data(it) } ?: error(404, 40400, "no such group")
            call.method == "GET" && seg.size == 3 && seg[0] == "groups" && seg[2] == "users" -> {
                val group = seed.arr("groups").map { it.asJsonObject }.firstOrNull { it.get("id").asString == seg[1] }
                    ?: return error(404, 40400, "no such group")
                val members = group.arr("users").map { it.asInt }
                val list = users.filter { it.get("id").asInt in members }
                val page = list.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: list.size)
                data(JsonArray().apply { page.forEach { add(it.public()) } }).withCount(list.size)
            }
            else -> null
        }
    }

    /**
     * An e-mail code or magic link's token with its code, an access code (with its password where the user has one),
     * or, with no mode, a registration by e-mail and password.
     */
    private fun StandInServer.signIn(credentials: JsonObject, mode: String?): StandInServer.Reply? {
        val token = credentials.str("verificationToken")
        val code = credentials.str("code")
        val mailed = token?.let { mailCodes[it] }
        return when {
            mailed != null -> if (mailed.second != code) error(401, 40100, "wrong code") else {
                mailCodes.remove(token)
                authorized(users.first { it.str("email")?.lowercase() == mailed.first })
            }
            token == null && code != null -> users.firstOrNull {
                it.str("code") == code && (it.str("password") == null || it.str("password") == credentials.str("password"))
            }?.let { authorized(it) } ?: error(401, 40100, "wrong code")
            mode == null && token == null -> {
                val email = credentials.str("email")?.lowercase() ?: return error(400, 40000, "no e-mail")
                if (users.any { it.str("email")?.lowercase() == email }) return error(400, 40021, "this e-mail is taken")
                val user = JsonObject().apply {
                    addProperty("id", ++lastId)
                    addProperty("email", email)
                    addProperty("myUniqueNumber", 1000 + lastId)
                    credentials.str("password")?.let { addProperty("password", it) }
                }
                users.add(user)
                authorized(user)
            }
            else -> null
        }
    }

    private fun JsonObject.public() = with(server) {
        withoutSecrets().apply { remove("code"); add("points", pointsOf(get("id").asInt)) }
    }

    private fun StandInServer.Reply.withCount(count: Int) =
        StandInServer.Reply(status, (body as JsonObject).apply { addProperty("count", count) })
}
