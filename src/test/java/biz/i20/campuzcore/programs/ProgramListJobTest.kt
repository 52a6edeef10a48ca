package biz.i20.campuzcore.programs

import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost
import java.io.File

// The event with its schedule area alone.
@RunWith(RobolectricTestRunner::class)
class ProgramListJobTest {

    private val host = AppHost(JsonParser.parseString(File(AppHost.seedDir, "navigation.json").readText()).asJsonObject.also {
        StandInServer.merge(it, JsonParser.parseString(File(AppHost.seedDir, "schedule.json").readText()).asJsonObject)
    })

    @After
    fun stop() = host.stop()

    @Test
    fun theProgramsAreListedWithTheirDays() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "scroll", "tap Programs", "wait").forEach(host::step)
        val programs = host.screen()
        assertTrue(programs, "@name \"Business track\"" in programs && "@name \"Technology track\"" in programs)
        assertTrue(programs, "01.01.1970" !in programs)
    }
}
