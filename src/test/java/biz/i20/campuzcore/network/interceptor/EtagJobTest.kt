package biz.i20.campuzcore.network.interceptor

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import standin.start.AppHost
import timber.log.Timber

// Back in the foreground with nothing changed on the server: the event's data is asked for with its ETag, the server
// answers 304 and the app keeps what it shows ("Инстанс … не обновился" is the app's own log of an unchanged event).
@RunWith(RobolectricTestRunner::class)
class EtagJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun unchangedDataIsNotFetchedAgain() {
        host.launch()
        Timber.plant(Timber.DebugTree())
        listOf("away", "return").forEach(host::step)
        val checks = ShadowLog.getLogsForTag("Branch.IO").map { it.msg }
        assertTrue(checks.toString(), checks.any { it.startsWith("Инстанс") && it.endsWith("не обновился") })
        assertTrue(checks.toString(), checks.none { it.endsWith(" обновился") && !it.endsWith("не обновился") })
        assertTrue(host.screen(), "\"The event opens at nine in Hall A.\"" in host.screen())
    }
}
