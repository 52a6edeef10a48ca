package biz.i20.campuzcore.indoor

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost

// A floor plan that names no places shows the component's own image (a class of its own: the app keeps its data in its process).
@RunWith(RobolectricTestRunner::class)
class IndoorImageJobTest {

    private val host = AppHost(StandInServer.seed(AppHost.seedDir).apply {
        getAsJsonObject("project").getAsJsonArray("component").map { it.asJsonObject }
            .single { it.get("id")?.asInt == 8911 }.remove("identifiers")
    })

    @After
    fun stop() = host.stop()

    @Test
    fun withNoPlacesTheComponentsOwnImageLoads() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "scroll", "scroll", "tap Floor plan", "wait").forEach(host::step)
        // The progress bar goes once the image is on screen.
        assertTrue(host.screen(), "@image" in host.screen() && "@pg" !in host.screen())
    }
}
