package biz.i20.campuzcore.auth.magiclink

import biz.i20.campuzcore.R
import android.net.Uri
import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.ui.activity.MagickLinkData
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The sign-in page's magic-link tab: a wrong address is refused, the link is mailed, and it signs in.
@RunWith(RobolectricTestRunner::class)
class MagicLinkJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theMailedLinkSignsIn() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in").forEach(host::step)
        // The second of the two "E-mail link" tabs.
        host.activity!!.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        host.settle()
        listOf("type @email ann@", "tap @agreement_cb", "tap Send me a link").forEach(host::step)
        assertTrue(host.screen(), "@text \"The e-mail address is not valid\"" in host.screen())
        listOf("type @email ann@example.org", "tap Send me a link").forEach(host::step)
        assertTrue(host.screen(), "@text \"Check your e-mail for the sign-in link\"" in host.screen())
        // The link as LaunchScreenActivity hands it to the init (MagicLinkInitProcess): a running app's launcher
        // (singleTask, already parsed) takes it in onNewIntent and runs no init, so it is signed in with here.
        val link = MagickLinkData.parse(Uri.parse(host.server.sentCodes["ann@example.org"]))!!
        AuthorizationManager().authorize(AuthRequest.fromMagicLink(link)).blockingAwait()
        assertEquals(601, UserManager.getCurrent().getUserInfo().id)
    }
}
