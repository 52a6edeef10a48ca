/*
 * Stand-in routes of the event directory (part of the stand-in event server, see StandInServer.kt): the seed's
 * "domains", each event's address ("{server}" in its domainName, this server's address without a trailing slash) pointing at this server, listed and found by code.
 * An event with a "project" of its own serves it, merged over the seed's project, to the app that sends the event's API key;
 * where the seed names the server's own "apiKeys", a key that neither they nor an event of the directory hold is refused (403).
 * The analytics hits (the event's Matomo tracker URL, "{server}/matomo.php") are kept in [analyticsHits].
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class DirectoryRoutes(private val server: StandInServer) : StandInServer.Routes {

    private fun listed(): List<JsonObject> = server.domains.map { domain ->
        domain.asJsonObject.deepCopy().apply {
            get("domainName")?.asString?.let { addProperty("domainName", it.replace("{server}", server.baseUrl.removeSuffix("/api/v2/"))) }
        }
    }

    private fun apiKey(call: StandInServer.Call) = call.headers.getFirst("Authorization")?.substringAfter("Api-key", "")?.trim()?.takeIf { it.isNotEmpty() }

    private fun unknownKey(call: StandInServer.Call): Boolean {
        val own = server.seed.get("apiKeys")?.asJsonArray?.map { it.asString } ?: return false
        val key = apiKey(call) ?: return false
        return key !in own && server.domains.none { it.asJsonObject.get("apiKey")?.asString == key }
    }

    private fun eventProject(call: StandInServer.Call): JsonObject? {
        val key = apiKey(call) ?: return null
        val domain = server.domains.map { it.asJsonObject }.firstOrNull { it.get("apiKey")?.asString == key && it.has("project") } ?: return null
        return server.project.deepCopy().also { StandInServer.merge(it, domain.getAsJsonObject("project")) }
    }

    /** What the app's analytics tracker sent, a query's parameters a hit, oldest first. */
    val analyticsHits = mutableListOf<Map<String, String>>()

    override fun route(call: StandInServer.Call): StandInServer.Reply? = when {
        call.path == "matomo.php" -> { analyticsHits.add(call.query); StandInServer.Reply(204, null) }
        call.method == "GET" && call.path == "project/info" && unknownKey(call) -> server.error(403, 40300, "unknown API key")
        call.method == "GET" && call.path == "project/info" -> eventProject(call)?.let { project ->
            val address = server.baseUrl.removeSuffix("/api/v2/")
            server.tagged(JsonParser.parseString(server.gson.toJson(project).replace("{server}", address)), call.headers.getFirst("If-None-Match"))
        }
        call.method == "GET" && call.path == "domain/list" -> server.data(JsonArray().apply { listed().forEach(::add) })
        call.method == "GET" && call.path == "domain" ->
            listed().firstOrNull { it.get("eventCode")?.asString.equals(call.query["code"]?.trim(), ignoreCase = true) }
                ?.let { server.data(it) } ?: server.error(200, 404, "no event with this code") // the code in the body, as the app reads it
        else -> null
    }
}
