package biz.i20.campuzcore.network

import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The server keeps a web session in a cookie: the app's clients (PersistentCookieStore on each) send it back on every
// later call, and a client built later (another event, a restart) reads it back from the app's preferences.
@RunWith(RobolectricTestRunner::class)
class CookieJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theServersSessionCookieIsSentBackAndKept() {
        host.launch()
        val (session, calls) = synchronized(host.server) { host.server.sessions.entries.maxBy { it.value }.toPair() }
        assertTrue(host.server.sessions.toString(), calls > 5)
        val kept = PersistentCookieStore(host.app).get(URI(host.server.baseUrl)).filter { it.name == "session" }
        assertEquals(listOf(session), kept.map { it.value })
    }
}
