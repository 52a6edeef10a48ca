package biz.i20.campuzcore.init.workflow

import android.content.Context
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost

// The start's event data refused (an API key the server doesn't know): the error dialog offers Retry, which asks again.
@RunWith(RobolectricTestRunner::class)
class InitErrorDialogJobTest {

    // The server answers its own key and its directory's events' keys.
    private val host = AppHost(StandInServer.seed(AppHost.seedDir).apply { add("apiKeys", JsonArray().apply { add("zalvero-key") }) })

    @After
    fun stop() = host.stop()

    @Test
    fun aRefusedStartShowsTheErrorDialogAndRetryAsksAgain() {
        host.app.getSharedPreferences("server_defaults", Context.MODE_PRIVATE).edit().putString("api_key", "no-such-key").commit()
        host.launch()
        val screen = host.screen()
        assertTrue(screen, "\"Error\"" in screen && "\"Retry\"" in screen && "\"Welcome\"" !in screen)
        host.step("tap Retry")
        assertTrue(host.screen(), "\"Retry\"" in host.screen())
    }
}
