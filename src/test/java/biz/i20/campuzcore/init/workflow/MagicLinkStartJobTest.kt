package biz.i20.campuzcore.init.workflow

import android.net.Uri
import biz.i20.campuzcore.auth.session.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.net.URL

// The mailed sign-in link starts the app on a phone where it hasn't run yet: the event loads and the link signs in.
@RunWith(RobolectricTestRunner::class)
class MagicLinkStartJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theMailedLinkSignsInAsTheAppStarts() {
        // The link was asked for elsewhere (the event's web page) for this address.
        URL(host.server.baseUrl + "magic-link?email=ann@example.org").readText()
        host.launch(Uri.parse(host.server.sentCodes["ann@example.org"]))
        host.screen().let { assertTrue(it, "\"The event opens at nine in Hall A.\"" in it) }
        assertEquals(601, UserManager.getCurrent().getUserInfo().id)
    }
}
