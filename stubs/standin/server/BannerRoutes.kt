/*
 * Stand-in for the event server's banners (list of active banners, click tracking), which can't be had here:
 * served from the seed's "banners" and the clicks the app sends. Part of StandInServer.
 */
package standin.server

import com.google.gson.JsonObject

/**
 * A banner is active from its "dateStart" to its "dateEnd" (epoch seconds, either may be missing); each click is
 * counted in its "clicks", and the click's answer is the banner's "buttonUrl" as the link to open.
 */
class BannerRoutes(private val server: StandInServer) : StandInServer.Routes {

    private val banners by lazy { with(server) { seed.arr("banners").map { it.asJsonObject } } }

    override fun route(call: StandInServer.Call): StandInServer.Reply? = with(server) {
        when {
            call.method == "GET" && call.path == "banners" -> {
                val now = System.currentTimeMillis() / 1000
                data(gson.toJsonTree(banners.filter {
                    (it.get("dateStart")?.asLong ?: 0) <= now && (it.get("dateEnd")?.asLong ?: Long.MAX_VALUE) > now
                }))
            }
            call.method == "POST" && call.path == "banners/click" -> {
                val id = call.body.asJsonObject.get("id")?.asInt
                val banner = banners.firstOrNull { it.get("id").asInt == id } ?: return error(404, 40400, "no such banner")
                banner.addProperty("clicks", (banner.get("clicks")?.asInt ?: 0) + 1)
                StandInServer.Reply(200, JsonObject().apply { add("link", banner.get("buttonUrl")) })
            }
            else -> null
        }
    }
}
