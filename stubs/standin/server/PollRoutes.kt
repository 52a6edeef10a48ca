/*
 * Stand-in for the event server's polls, quizzes, ratings and contests (part of StandInServer, which see).
 * Seed key "polls": "polls" (each with "choices", "relationships" and "voters": voter -> choice ids),
 * "quizzes", "ratings" (each "type", "id", "marks": voter -> value) and "contests" (each with "registered": voters).
 * A voter is the signed-in user's id, else the device fingerprint. Votes are counted per choice.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class PollRoutes(private val server: StandInServer) : StandInServer.Routes {

    // Read on the first call: the server builds its areas before its seed field is set.
    private val area by lazy { server.seed.get("polls")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() }
    private fun list(key: String) = area.get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
    private val polls by lazy { list("polls").associateBy { it.get("id").asInt } }
    private val quizzes by lazy { list("quizzes").associateBy { it.get("id").asInt } }
    private val contests by lazy { list("contests").associateBy { it.get("id").asInt } }
    private val ratings by lazy { list("ratings").associateBy { "${it.get("type").asString}/${it.get("id").asString}" }.toMutableMap() }

    override fun route(call: StandInServer.Call): StandInServer.Reply? {
        val seg = call.seg
        val voter = call.user?.toString() ?: call.headers.getFirst("X-API-Fingerprint") ?: "anonymous"
        return when {
            call.method == "GET" && call.path == "quizzes-and-polls" -> server.data(JsonObject().apply {
                add("polls", JsonArray().apply { related(polls.values, call.query).forEach { add(served(it, voter)) } })
                add("quizzes", JsonArray().apply { related(quizzes.values, call.query).forEach { add(quiz(it, voter)) } })
            })
            call.method == "GET" && call.path == "polls" ->
                pollsReply(related(polls.values, call.query).map { served(it, voter) }, JsonArray())
            call.method == "GET" && seg.size == 2 && seg[0] == "polls" && seg[1].toIntOrNull() != null ->
                polls[seg[1].toInt()]?.let { pollsReply(listOf(served(it, voter)), JsonArray()) }
                    ?: server.error(404, 40400, "no such poll")
            call.method == "GET" && seg.size == 2 && seg[0] == "quizzes" ->
                quizzes[seg[1].toIntOrNull()]?.let { server.data(quiz(it, voter)) } ?: server.error(404, 40400, "no such quiz")
            call.method == "POST" && call.path == "polls/votes" -> vote(call.body.asJsonObject.getAsJsonArray("votes") ?: JsonArray(), voter)
            seg.size == 3 && seg[0] == "rating" -> {
                val key = "${seg[1]}/${seg[2]}"
                val rating = ratings.getOrPut(key) { JsonObject() }
                if (rating.get("marks") !is JsonObject) rating.add("marks", JsonObject())
                val marks = rating.getAsJsonObject("marks")
                if (call.method == "POST") {
                    val value = call.body.asJsonObject.get("value")?.asInt ?: return server.error(400, 40000, "no value")
                    if (value !in 1..5) return server.error(400, 40001, "a rating is 1 to 5")
                    if (marks.has(voter)) return StandInServer.Reply(200, refusal(1, "already rated"))
                    marks.addProperty(voter, value)
                }
                val values = marks.entrySet().map { it.value.asInt }
                StandInServer.Reply(200, JsonObject().apply {
                    addProperty("average", if (values.isEmpty()) 0f else values.sum().toFloat() / values.size)
                    addProperty("count", values.size)
                })
            }
            call.method == "GET" && call.path == "contest/list" ->
                StandInServer.Reply(200, JsonObject().apply {
                    add("data", JsonArray().apply { contests.values.forEach { add(contest(it, voter)) } })
                    addProperty("count", contests.size)
                })
            seg.size == 3 && seg[0] == "contest" && seg[2] == "register" && (call.method == "POST" || call.method == "DELETE") -> {
                val stored = contests[seg[1].toIntOrNull()] ?: return server.error(404, 40400, "no such contest")
                if (call.user == null) return server.error(401, 40103, "access token expired")
                val registered = stored.getAsJsonArray("registered") ?: JsonArray().also { stored.add("registered", it) }
                val me = JsonPrimitive(voter)
                if (call.method == "POST") {
                    val limit = stored.get("participantLimit")?.asInt ?: 0
                    if (me in registered) return server.error(409, 40900, "already registered")
                    if (limit in 1..registered.size()) return server.error(403, 40300, "no places left")
                    registered.add(me)
                } else if (!registered.remove(me)) return server.error(404, 40401, "not registered")
                server.data(contest(stored, voter))
            }
            else -> null
        }
    }

    /** Polls (or quizzes) related to the entity the query names, all of them when it names none. */
    private fun related(all: Collection<JsonObject>, query: Map<String, String>): List<JsonObject> {
        val type = query["relationship[type]"] ?: return all.toList()
        val id = query["relationship[identifiers][]"]?.toIntOrNull()
        return all.filter { item ->
            item.getAsJsonArray("relationships")?.any { r ->
                val rel = r.asJsonObject
                rel.get("type")?.asString == type && rel.getAsJsonArray("identifiers")?.any { it.asInt == id } == true
            } == true
        }
    }

    private fun voters(poll: JsonObject): JsonObject =
        poll.get("voters")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject().also { poll.add("voters", it) }

    /** A poll as this voter sees it: choices with their counted votes, whether the voter voted. */
    private fun served(poll: JsonObject, voter: String): JsonObject = poll.deepCopy().apply {
        val given = voters(poll).entrySet().flatMap { it.value.asJsonArray.map { c -> c.asString } }
        remove("voters")
        getAsJsonArray("choices")?.forEach { c ->
            val choice = c.asJsonObject
            choice.addProperty("amount", given.count { it == choice.get("id").asString })
        }
        val voted = voters(poll).has(voter)
        addProperty("isVoted", voted)
        addProperty("voted", voted)
        addProperty("votes", voters(poll).size())
    }

    private fun quiz(quiz: JsonObject, voter: String): JsonObject = quiz.deepCopy().apply {
        val own = polls.values.filter { related(listOf(it), mapOf("relationship[type]" to "quiz",
            "relationship[identifiers][]" to quiz.get("id").asString)).isNotEmpty() }
        addProperty("voted", own.isNotEmpty() && own.all { voters(it).has(voter) })
    }

    private fun contest(contest: JsonObject, voter: String): JsonObject = contest.deepCopy().apply {
        val registered = remove("registered")?.asJsonArray ?: JsonArray()
        addProperty("participantsCount", registered.size())
        addProperty("status", if (registered.any { it.asString == voter }) "registered" else "canceled")
    }

    /**
     * Counts each answer. A closed poll (code 2) or one already voted (code 1) refuses the whole vote, as the
     * server's error; too many choices (40302) or an unknown poll or choice is an error of that poll alone.
     */
    private fun vote(votes: JsonArray, voter: String): StandInServer.Reply {
        val asked = votes.map { it.asJsonObject }.map { v ->
            Triple(v.get("pollId").asInt, polls[v.get("pollId").asInt],
                v.getAsJsonArray("answers")?.mapNotNull { it.asJsonObject.get("id")?.asString }.orEmpty())
        }
        if (asked.any { it.second?.get("active")?.asBoolean == false }) return StandInServer.Reply(200, refusal(2, "voting is closed"))
        if (asked.any { it.second != null && voters(it.second!!).has(voter) }) return StandInServer.Reply(200, refusal(1, "already voted"))
        val errors = JsonArray()
        val done = ArrayList<JsonObject>()
        asked.forEach { (id, poll, choices) ->
            val max = poll?.get("maxChoices")?.takeUnless { it.isJsonNull }?.asInt
            val known = poll?.getAsJsonArray("choices")?.map { it.asJsonObject.get("id").asString }.orEmpty()
            val error = when {
                poll == null -> 40400 to "no such poll"
                max != null && choices.size > max -> 40302 to "too many choices"
                choices.isEmpty() || !known.containsAll(choices) -> 40000 to "no such choice"
                else -> null
            }
            if (error != null) errors.add(JsonObject().apply {
                addProperty("id", id); addProperty("code", error.first); addProperty("error", error.second)
            }) else {
                voters(poll!!).add(voter, JsonArray().apply { choices.forEach { add(it) } })
                done.add(served(poll, voter))
            }
        }
        return pollsReply(done, errors)
    }

    private fun refusal(code: Int, message: String) = JsonObject().apply {
        add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) })
    }

    private fun pollsReply(list: List<JsonElement>, errors: JsonArray) = StandInServer.Reply(200, JsonObject().apply {
        add("polls", JsonArray().apply { list.forEach { add(it) } })
        add("errors", errors)
    })
}
