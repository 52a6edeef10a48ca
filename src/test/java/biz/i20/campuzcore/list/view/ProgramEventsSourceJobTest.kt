package biz.i20.campuzcore.list.view

import android.app.Application
import android.content.Context
import android.provider.Settings
import app.access.EntityRepository
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import com.chibatching.kotpref.Kotpref
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgramEventsSourceJobTest {

    private val server = StandInServer(StandInServer.seed(File("../stubs/standin/server"))).start()

    init {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("server_defaults", Context.MODE_PRIVATE).edit().putString("server_url", server.baseUrl).commit()
        ApplicationFactory.INSTANCE.create(app).initialize(app)
        Kotpref.init(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun programEventsReplaceTheStoredOnes() {
        ZalveroNgWrapper.current().parseEntitiesOutside(JsonParser.parseString("""[{"id":1,"name":"Cancelled talk"}]""").asJsonArray, "event")

        val loaded = ProgramEventsSource().loadPage(Unit).blockingFirst()

        val program = listOf("Opening keynote", "Data in practice", "Closing panel", "Partner exhibition")
        assertEquals(program, loaded.map { it.getString("name") })
        assertEquals(program.sorted(), EntityRepository.getAllOfType("event").map { it.getString("name") }.sorted())
    }
}
