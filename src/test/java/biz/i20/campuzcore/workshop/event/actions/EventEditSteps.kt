package biz.i20.campuzcore.workshop.event.actions

import com.google.gson.JsonParser
import standin.server.StandInServer
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone; its editors let everyone create and edit events
// (function canCreateOrEditEvent). Pavel, the author of "Product demo", opens it in the event workshop.
object EventEditSteps {

    fun host() = AppHost(AppHost.seedOf("navigation", "accounts", "schedule").apply {
        StandInServer.merge(this, JsonParser.parseString("""{"project": {"settings": {"FUNCTION_ACCESS": [{"key": "canCreateOrEditEvent"}]}}}""").asJsonObject)
    })

    fun openTheWorkshop(host: AppHost) {
        host.launch()
        host.signInAsMember("pavel@example.org")
        listOf("tap @nav_btn", "wait", "tap Schedule", "tap Product demo", "wait", "tap Edit", "wait").forEach(host::step)
    }
}
