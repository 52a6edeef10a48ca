/*
 * Stand-in for the event server's points and access-control endpoints (part of StandInServer, which stands in for
 * the server): users by number, points given between users, totals, transactions, verification and check-ins.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Seed key "points": "transactions" (each with "id", "USER_ID", "tid", "points", "date" in epoch seconds, optional
 * "approver_uid" and "description") and "assessmentTid" (the category of points users give each other).
 * Users carry their number as "myUniqueNumber".
 */
class PointRoutes(private val server: StandInServer) : StandInServer.Routes {

    /** Check-ins uploaded by access control, in the order received. */
    val checkins = JsonArray()

    override fun route(call: StandInServer.Call): StandInServer.Reply? = with(server) {
        val seg = call.seg
        val me = call.user
        when {
            !(call.path.startsWith("user") || call.path.startsWith("userpoints/")) -> null
            me == null -> null
            call.method == "GET" && call.path == "user/points" ->
                data(JsonObject().apply { addProperty("total", transactions().filter { it.get("USER_ID").asInt == me }.sumOf { it.get("points").asInt }) })
            call.method == "GET" && call.path == "user/by-number" -> {
                val found = users.firstOrNull { it.get("myUniqueNumber")?.asString == call.query["number"] }
                    ?: return refused(40418, "no user with this number")
                data(JsonObject().apply {
                    addProperty("id", found.get("id").asInt)
                    addProperty("firstName", found.str("name"))
                    addProperty("email", found.str("email"))
                    addProperty("phone", found.str("phone"))
                    addProperty("uniqueNumber", found.get("myUniqueNumber").asInt)
                })
            }
            call.method == "POST" && call.path == "user/assessment" -> {
                val body = call.body.asJsonObject
                val target = body.get("user").asInt
                val user = users.firstOrNull { it.get("id").asInt == target }
                    ?: users.firstOrNull { it.get("myUniqueNumber")?.asInt == target }
                    ?: return error(404, 40400, "no such user")
                val tid = seed.obj("points").get("assessmentTid")?.asInt ?: 0
                if (transactions().any { it.get("USER_ID").asInt == user.get("id").asInt && it.get("approver_uid")?.asInt == me && it.get("tid").asInt == tid })
                    return refused(40013, "already voted for this user")
                store().add(JsonObject().apply {
                    addProperty("id", ++lastId)
                    addProperty("txn_id", lastId)
                    addProperty("USER_ID", user.get("id").asInt)
                    addProperty("tid", tid)
                    addProperty("approver_uid", me)
                    addProperty("points", body.get("points").asInt)
                    addProperty("date", System.currentTimeMillis() / 1000)
                    addProperty("description", body.str("comment"))
                })
                data(JsonObject())
            }
            call.method == "GET" && call.path == "user/assessment/mutual" -> {
                val ids = transactions().flatMap { t ->
                    val from = t.get("approver_uid")?.asInt
                    val to = t.get("USER_ID").asInt
                    listOfNotNull(to.takeIf { from == me }, from.takeIf { to == me })
                }.toSet()
                val list = users.filter { it.get("id").asInt in ids }.map { it.withoutSecrets().apply { remove("code") } }
                StandInServer.Reply(200, JsonObject().apply { add("data", gson.toJsonTree(list)); addProperty("count", list.size) })
            }
            call.method == "GET" && call.path == "userpoints/total" -> data(JsonObject().apply {
                add("items", JsonArray().apply {
                    transactions().forEach { t ->
                        val user = users.firstOrNull { it.get("id").asInt == t.get("USER_ID").asInt } ?: return@forEach
                        add(JsonObject().apply {
                            add("user", JsonObject().apply {
                                addProperty("id", user.get("id").asInt)
                                listOf("name", "surName").forEach { k -> addProperty(k, user.str(k) ?: "") }
                                addProperty("imageUrl", user.str("avatar") ?: "")
                            })
                            add("point", t)
                        })
                    }
                })
            })
            call.method == "GET" && seg.size == 3 && seg[0] == "userpoints" && seg[1] == "transactions" -> {
                val list = transactions().filter { it.get("USER_ID").asString == seg[2] }
                StandInServer.Reply(200, JsonObject().apply { add("data", gson.toJsonTree(list)); addProperty("count", list.size) })
            }
            call.method == "POST" && seg.size == 3 && seg[0] == "user" && seg[2] == "verify" -> {
                val user = users.firstOrNull { it.get("id").asString == seg[1] } ?: return error(404, 40400, "no such user")
                user.addProperty("verified", true)
                data(JsonObject())
            }
            call.method == "PUT" && call.path == "user/checkin" -> {
                call.body.asJsonObject.arr("transactions").forEach { checkins.add(it) }
                StandInServer.Reply(200, JsonObject().apply { addProperty("result", "ok"); add("errors", JsonArray()) })
            }
            else -> null
        }
    }

    /** A refusal the app reads from the answer's body (its HTTP status is 200). */
    private fun StandInServer.refused(code: Int, message: String) =
        StandInServer.Reply(200, error(400, code, message).body)

    companion object {
        /** The transactions, kept in the seed's "points" object. */
        internal fun StandInServer.store(): JsonArray =
            seed.obj("points").also { if (!seed.has("points")) seed.add("points", it) }.let { points ->
                points.arr("transactions").also { if (!points.has("transactions")) points.add("transactions", it) }
            }

        internal fun StandInServer.transactions() = store().map { it.asJsonObject }

        /** A user's points summed by category, as user/{id} and user/list carry them. */
        internal fun StandInServer.pointsOf(id: Int) = JsonArray().apply {
            transactions().filter { it.get("USER_ID").asInt == id }.groupBy { it.get("tid").asInt }.forEach { (tid, list) ->
                add(JsonObject().apply { addProperty("tid", tid); addProperty("points", list.sumOf { it.get("points").asInt }) })
            }
        }
    }
}
