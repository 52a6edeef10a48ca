/*
 * Stand-in routes of the event directory (part of the stand-in event server, see StandInServer.kt): the seed's
 * "domains", each event's address ("{server}" in its domainName, this server's address without a trailing slash) pointing at this server, listed and found by code.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class DirectoryRoutes(private val server: StandInServer) : StandInServer.Routes {

    private fun listed(): List<JsonObject> = server.domains.map { domain ->
        domain.asJsonObject.deepCopy().apply {
            get("domainName")?.asString?.let { addProperty("domainName", it.replace("{server}", server.baseUrl.removeSuffix("/api/v2/"))) }
        }
    }

    override fun route(call: StandInServer.Call): StandInServer.Reply? = when {
        call.method == "GET" && call.path == "domain/list" -> server.data(JsonArray().apply { listed().forEach(::add) })
        call.method == "GET" && call.path == "domain" ->
            listed().firstOrNull { it.get("eventCode")?.asString.equals(call.query["code"]?.trim(), ignoreCase = true) }
                ?.let { server.data(it) } ?: server.error(404, 404, "no event with this code")
        else -> null
    }
}
