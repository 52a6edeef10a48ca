package biz.i20.campuzcore.workshop.event.actions

import com.google.gson.JsonParser
import standin.server.StandInServer
import standin.start.AppHost

// The event with its sign-in and schedule areas alone; its editors let everyone create and edit events
// (function canCreateOrEditEvent). Pavel, the author of "Product demo", opens it in the event workshop.
object EventEditSteps {

    fun host() = AppHost(AppHost.seedOf("navigation", "accounts", "schedule").apply {
        StandInServer.merge(this, JsonParser.parseString("""{"project": {"settings": {"FUNCTION_ACCESS": [{"key": "canCreateOrEditEvent"}]}}}""").asJsonObject)
    })

    fun openTheWorkshop(host: AppHost) {
        host.launch()
        listOf("tap @nav_btn", "tap Members area", "tap @agreement_cb", "type @email pavel@example.org", "type @password pw", "tap @login_btn", "wait",
            "tap @nav_btn", "wait", "tap Schedule", "tap Product demo", "wait", "tap Edit", "wait").forEach(host::step)
    }
}
