/*
 * Stand-in for the event server's schedule area (events, meetings, other users' schedules), which can't be
 * had here: served from the seed's entities and what the app sends. Part of StandInServer.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/**
 * Events are kept as "event" entities, tickets as "ticket" entities (each of its "userId"), meetings as "meeting" entities (their "participants" each with a "status":
 * author, invited, accepted or declined).
 * Dates are epoch seconds. The seed's "schedule" gives the day it was written for ("seededOn") and the id range of
 * its items ("ids"): their dates move by whole days to today, so that its events stay running now and coming up.
 * The project's content (events, programs, records...) is also served as entities.
 */
class ScheduleRoutes(private val server: StandInServer) : StandInServer.Routes {

    private val known by lazy {
        with(server) {
            val settings = seed.obj("schedule")
            val days = settings.str("seededOn")?.let { ChronoUnit.DAYS.between(LocalDate.parse(it), LocalDate.now(ZoneOffset.UTC)) } ?: 0
            val ids = settings.arr("ids").map { it.asInt }.let { if (it.size == 2) it[0]..it[1] else IntRange.EMPTY }
            project.arr("content").map { it.asJsonObject }.forEach { group ->
                group.arr("data").forEach { item -> if (entity(group.str("type")!!, item.asJsonObject.get("id").asInt) == null) put(group.str("type")!!, item.asJsonObject) }
            }
            entities.values.flatMap { it.values }.filter { it.get("id").asInt in ids }.forEach { item ->
                listOf("dateStart", "dateEnd").forEach { key -> item.get(key)?.let { item.addProperty(key, it.asLong + days * 86400) } }
            }
        }
    }

    override fun route(call: StandInServer.Call): StandInServer.Reply? = with(server) {
        known
        val seg = call.seg
        val user = call.user
        val signedIn = seg[0] in setOf("meeting", "schedule", "my-tickets", "favorites") || (seg[0] == "events" && call.method != "GET")
        if (signedIn && user == null) return error(401, 40103, "access token expired")
        when {
            call.method == "GET" && seg.size == 2 && seg[0] == "events" ->
                entity("event", seg[1].toInt())?.let { data(it) } ?: error(404, 40400, "no such event")
            call.method == "POST" && call.path == "events" ->
                data(put("event", event(JsonObject().apply { addProperty("id", ++lastId); addProperty("author", user) }, call.body.asJsonObject)))
            seg.size == 2 && seg[0] == "events" -> {
                val stored = entity("event", seg[1].toInt()) ?: return error(404, 40400, "no such event")
                if (stored.get("author")?.asInt != user) return error(403, 40300, "not the author")
                if (call.method == "DELETE") data(entities["event"]!!.remove(stored.get("id").asInt))
                else data(event(stored, call.body.asJsonObject))
            }
            call.method == "GET" && seg.size == 3 && seg[0] == "schedule" && seg[2] == "list" -> list(
                marks["schedule:${seg[1]}"].orEmpty().mapNotNull { entity(it.substringBefore('/'), it.substringAfter('/').toInt()) })
            call.method == "POST" && seg.size == 3 && seg[0] == "schedule" && seg[1] == "event" -> {
                val set = marks.getOrPut("schedule:${seg[2]}") { LinkedHashSet() }
                val body = call.body.asJsonObject
                body.arr("add").forEach { set.add("event/${it.asInt}") }
                body.arr("remove").forEach { set.remove("event/${it.asInt}") }
                data(JsonObject())
            }
            // What the user bookmarked (entities/{type}/{id}/favorite), of the type asked for ("type[]").
            call.method == "GET" && call.path == "favorites/list" -> list(marks["favorite:$user"].orEmpty()
                .filter { key -> call.query["type[]"]?.let { key.substringBefore('/') in it.split(',') } ?: true }
                .mapNotNull { entity(it.substringBefore('/'), it.substringAfter('/').toInt()) })
            // Which act is on air from which place (the seed's "broadcasts": "actId", "entityId").
            call.method == "GET" && call.path == "broadcast/list" -> data(seed.arr("broadcasts"))
            call.method == "GET" && call.path == "my-tickets" ->
                list(entities["ticket"].orEmpty().values.filter { it.get("userId")?.asInt == user })
            call.method == "GET" && call.path == "meeting/list" ->
                list(entities["meeting"].orEmpty().values.filter { m -> participant(m, user!!) != null })
            call.method == "POST" && call.path == "meeting" ->
                data(put("meeting", meeting(JsonObject().apply { addProperty("id", ++lastId); addProperty("author", user) }, call.body.asJsonObject)))
            seg[0] == "meeting" && seg.size >= 2 -> {
                val stored = entity("meeting", seg[1].toInt()) ?: return error(404, 40400, "no such meeting")
                val own = participant(stored, user!!) ?: return error(403, 40300, "not a participant")
                val author = stored.get("author").asInt == user
                when {
                    seg.size == 3 && seg[2] == "status" && call.method == "PUT" -> {
                        own.add("status", call.body.asJsonObject.get("status")); data(stored)
                    }
                    call.method == "GET" && seg.size == 2 -> data(stored)
                    !author -> error(403, 40300, "not the author")
                    call.method == "PUT" -> data(meeting(stored, call.body.asJsonObject))
                    call.method == "DELETE" -> data(entities["meeting"]!!.remove(stored.get("id").asInt))
                    else -> error(405, 40500, "method not allowed")
                }
            }
            else -> null
        }
    }

    private fun StandInServer.list(items: List<JsonObject>) =
        StandInServer.Reply(200, JsonObject().apply { add("data", gson.toJsonTree(items)); addProperty("count", items.size) })

    private fun JsonObject.long(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asLong ?: 0

    private fun StandInServer.participant(meeting: JsonObject, user: Int) =
        meeting.arr("participants").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == user }

    /** An event as sent (a new one, or the changed fields of a stored one): "name" is its title too. */
    private fun event(into: JsonObject, sent: JsonObject) = into.apply {
        sent.entrySet().forEach { (k, v) -> if (k != "id" && k != "user" && !v.isJsonNull) add(k, v) }
        addProperty("type", "event")
        get("name")?.let { add("title", it) }
    }

    /** A meeting as sent: the participants sent keep their status, new ones are invited, the author stays. */
    private fun StandInServer.meeting(into: JsonObject, sent: JsonObject) = into.apply {
        sent.entrySet().forEach { (k, v) -> if (k != "id" && k != "participants" && !v.isJsonNull) add(k, v) }
        addProperty("type", "meeting")
        get("place")?.takeIf { it.isJsonPrimitive }?.let { place ->
            add("relationships", JsonArray().apply { add(JsonObject().apply { addProperty("type", "place"); add("identifiers", JsonArray().apply { add(place) }) }) })
        }
        val author = get("author").asInt
        val ids = listOf(author) + sent.arr("participants").map { it.asInt }.filter { it != author }
        val old = arr("participants").map { it.asJsonObject }
        add("participants", JsonArray().apply {
            ids.distinct().forEach { id ->
                val person = users.firstOrNull { it.get("id").asInt == id }?.withoutSecrets() ?: JsonObject().apply { addProperty("id", id) }
                person.addProperty("status", old.firstOrNull { it.get("id").asInt == id }?.get("status")?.asString
                    ?: if (id == author) "author" else "invited")
                add(person)
            }
        })
    }
}
