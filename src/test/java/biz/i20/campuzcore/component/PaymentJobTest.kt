package biz.i20.campuzcore.component

import android.webkit.WebView
import biz.i20.campuzcore.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.start.AppHost
import standin.start.signInByEmail

// Pay (drawer, "Pay"): the payment form loads, and once the page has finished, Ann's name, e-mail and phone fill it.
@RunWith(RobolectricTestRunner::class)
class PaymentJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theFormIsFilledWithMyData() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap Pay").forEach(host::step)
        val view = host.activity!!.findViewById<WebView>(R.id.web_view)
        val web = shadowOf(view)
        assertEquals("https://pay.example/form", web.lastLoadedUrl)
        // The phone's web engine has loaded the page.
        web.webViewClient.onPageFinished(view, web.lastLoadedUrl)
        host.step("wait")
        val script = web.lastEvaluatedJavascript.orEmpty()
        listOf("\"Ann Lee\"", "\"ann@example.org\"", "\"+7\"").forEach { assertTrue(script, it in script) }
    }
}
